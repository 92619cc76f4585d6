/*
 * Runs MainActivity under Robolectric with native graphics, bracketed by Running.freshStart and
 * Running.stopServer. It lets the app settle for about three seconds, then forces a layout of the
 * decor view at its own size. The texts of the shown views are printed depth-first, and the same
 * laid-out tree is drawn into a bitmap that is saved as a PNG.
 */
package com.lannoren.www;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannoren.www.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: starts stubs/server, opens MainActivity, prints the texts that the
 * screen shows and writes target/screenshot.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Running.freshStart();
        MainActivity activity = Running.start(Robolectric.buildActivity(MainActivity.class));
        // The loop calls Running.until with an always-true condition every 50 ms for about 3000
        // ms, so whatever each call drives runs many times before the screen is read.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            Running.until(() -> true);
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        // Measuring with EXACTLY specs at the decor view's current width and height, then laying
        // out, gives every view its final bounds before drawing. A root of zero width or height
        // would make createBitmap below throw.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        System.out.println("== " + activity.getClass().getSimpleName());
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
        Running.stopServer();
    }

    private static void print(View view) {
        // isShown also checks the ancestors, so a hidden view is skipped together with its whole
        // subtree, and pages that are not visible print nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
