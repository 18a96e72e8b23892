/*
 * Draws the activity's decor view into a bitmap and writes it as a JPEG at quality 90, creating
 * parent directories first.
 */
package com.ixnevel.corelib.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves what an activity shows as a JPEG file.
 */
public class ShotScreenUtils {

    public static void screenShot(Activity activity, String path) throws IOException {
        View view = activity.getWindow().getDecorView();
        // A decor view not yet laid out has zero size. In that case the method returns without
        // writing a file.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(path);
        if (file.getParentFile() != null) {
            // The mkdirs result is not checked. If the directory is still missing,
            // FileOutputStream throws IOException to the caller.
            file.getParentFile().mkdirs();
        }
        // Try-with-resources closes the stream even when compress throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
