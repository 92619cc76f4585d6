/*
 * Small working replacement for xUtils 2's HttpUtils (no registry serves xUtils), written from
 * the app's calls: real HTTP on a background thread, every callback on the main looper.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final int timeoutMs;

    public HttpUtils() {
        this(15000);
    }

    public HttpUtils(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    /** Answers are never cached here, so every send reaches the server. */
    public HttpUtils configDefaultHttpCacheExpiry(long expiryMs) {
        // The expiry argument is ignored, unlike xUtils, whose HttpUtils keeps GET answers in its
        // own cache for that long.
        return this;
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    @SuppressWarnings("unchecked")
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(callBack::onStart);
        EXECUTOR.execute(() -> {
            try {
                HttpURLConnection connection = open(url);
                connection.setRequestMethod(method.name());
                if (method == HttpRequest.HttpMethod.POST) {
                    byte[] body = (params == null ? "" : params.toFormBody()).getBytes(StandardCharsets.UTF_8);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                }
                final int status = connection.getResponseCode();
                InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                final String text = in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8);
                if (status / 100 != 2) {
                    main.post(() -> callBack.onFailure(new HttpException(status, text), text));
                    return;
                }
                main.post(() -> {
                    callBack.onLoading(text.length(), text.length(), false);
                    callBack.onSuccess(new ResponseInfo<T>((T) text, status));
                });
            } catch (IOException e) {
                main.post(() -> callBack.onFailure(new HttpException(e), String.valueOf(e.getMessage())));
            }
        });
    }

    /**
     * Writes the file at url to target. autoResume asks only for the bytes that a partial target
     * lacks; autoRename takes the file name that the server gives in Content-Disposition.
     */
    public void download(final String url, final String target, final boolean autoResume, final boolean autoRename,
                         final RequestCallBack<File> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(callBack::onStart);
        EXECUTOR.execute(() -> {
            try {
                File file = new File(target);
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                long have = autoResume && file.exists() ? file.length() : 0;
                HttpURLConnection connection = open(url);
                if (have > 0) {
                    connection.setRequestProperty("Range", "bytes=" + have + "-");
                }
                final int status = connection.getResponseCode();
                if (status / 100 != 2) {
                    main.post(() -> callBack.onFailure(new HttpException(status, "HTTP " + status), "HTTP " + status));
                    return;
                }
                boolean append = status == HttpURLConnection.HTTP_PARTIAL;
                final long start = append ? have : 0;
                final long total = connection.getContentLengthLong() < 0 ? -1 : start + connection.getContentLengthLong();
                long current = start;
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(file, append)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        current += n;
                        final long now = current;
                        main.post(() -> callBack.onLoading(total, now, false));
                    }
                }
                String disposition = connection.getHeaderField("Content-Disposition");
                if (autoRename && disposition != null && disposition.contains("filename=")) {
                    String name = disposition.substring(disposition.indexOf("filename=") + 9).replace("\"", "").trim();
                    File renamed = new File(file.getParentFile(), new File(name).getName());
                    if (file.renameTo(renamed)) {
                        file = renamed;
                    }
                }
                final File done = file;
                main.post(() -> callBack.onSuccess(new ResponseInfo<File>(done, status)));
            } catch (IOException e) {
                main.post(() -> callBack.onFailure(new HttpException(e), String.valueOf(e.getMessage())));
            }
        });
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        return connection;
    }

    static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
