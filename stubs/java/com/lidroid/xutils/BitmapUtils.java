/*
 * Small working replacement for xUtils 2's BitmapUtils (no registry serves xUtils), written from
 * the app's calls: loads the image at a URL on a background thread, keeps it in a memory and a
 * disk cache, and shows it in the view (an ImageView's image, else the view's background).
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {

    private final Context context;
    private final File diskCache;
    /**
     * LruCache without a sizeOf override counts entries, so this holds at most 64 bitmaps whatever
     * their size, unlike xUtils, which bounds its memory cache by bytes.
     */
    private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(64);
    /** The URL that each view waits for, so that a reused row shows only its latest image. */
    private final Map<View, String> wanted = new WeakHashMap<View, String>();
    private final List<Runnable> paused = new ArrayList<Runnable>();
    private boolean pause;
    private int loadingImage;
    private int failedImage;
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    private boolean showOriginal;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.diskCache = new File(this.context.getCacheDir(), "xBitmapCache");
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        failedImage = resId;
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        bitmapConfig = config;
        return this;
    }

    /** false: images wider than the screen are scaled down to its width. */
    public BitmapUtils configDefaultShowOriginal(boolean showOriginal) {
        this.showOriginal = showOriginal;
        return this;
    }

    public void display(final View view, final String url) {
        wanted.put(view, url);
        Bitmap cached = memoryCache.get(url);
        if (cached != null) {
            show(view, cached);
            return;
        }
        if (loadingImage != 0) {
            showResource(view, loadingImage);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        Runnable load = () -> HttpUtils.EXECUTOR.execute(() -> {
            final Bitmap bitmap = load(url);
            main.post(() -> {
                if (bitmap != null) {
                    memoryCache.put(url, bitmap);
                }
                if (!url.equals(wanted.get(view))) {
                    return;
                }
                if (bitmap != null) {
                    show(view, bitmap);
                } else if (failedImage != 0) {
                    showResource(view, failedImage);
                }
            });
        });
        if (pause) {
            paused.add(load);
        } else {
            load.run();
        }
    }

    /** Loads started while paused wait for resume(). */
    public void pause() {
        pause = true;
    }

    public void resume() {
        pause = false;
        List<Runnable> waiting = new ArrayList<Runnable>(paused);
        paused.clear();
        for (Runnable load : waiting) {
            load.run();
        }
    }

    public void clearCache() {
        clearMemoryCache();
        clearDiskCache();
    }

    public void clearCache(String url) {
        memoryCache.remove(url);
        diskFile(url).delete();
    }

    public void clearMemoryCache() {
        memoryCache.evictAll();
    }

    public void clearDiskCache() {
        File[] files = diskCache.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private Bitmap load(String url) {
        try {
            File file = diskFile(url);
            byte[] data;
            if (file.exists()) {
                data = HttpUtils.readAll(new FileInputStream(file));
            } else {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (connection.getResponseCode() / 100 != 2) {
                    return null;
                }
                data = HttpUtils.readAll(connection.getInputStream());
                diskCache.mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                }
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = bitmapConfig;
            if (!showOriginal) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                options.inSampleSize = 1;
                while (screenWidth > 0 && options.outWidth / (options.inSampleSize * 2) >= screenWidth) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
            }
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private File diskFile(String url) {
        return new File(diskCache, Integer.toHexString(url.hashCode()) + "_" + url.length());
    }

    private void show(View view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    private void showResource(View view, int resId) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        } else {
            view.setBackgroundResource(resId);
        }
    }
}
