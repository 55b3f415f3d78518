/*
 * Image helpers: they map a prayer icon id to its mipmap, render an activity's decor view into a
 * bitmap, and write a bitmap out as JPEG. captureScreen's result can be passed straight to
 * saveBitmap.
 */
package com.base.library.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.base.library.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    /** The mipmap of a prayer's icon id ("fajr" … "isha"); 0 for any other id. */
    public static int getIconRes(String iconId) {
        // A switch on a null String would throw NullPointerException, hence the guard.
        if (iconId == null) return 0;
        switch (iconId) {
            case "fajr":
                return R.mipmap.ic_fajr;
            case "sunrise":
                return R.mipmap.ic_sunrise;
            case "dhuhr":
                return R.mipmap.ic_dhuhr;
            case "asr":
                return R.mipmap.ic_asr;
            case "maghrib":
                return R.mipmap.ic_maghrib;
            case "isha":
                return R.mipmap.ic_isha;
            default:
                return 0;
        }
    }

    /** Draws the activity's whole window into a bitmap. */
    public static Bitmap captureScreen(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // Call only after layout: before it the decor view is 0 by 0, and createBitmap rejects a
        // zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Writes the bitmap as a JPEG to file; returns file, or null if it could not be written. */
    public static File saveBitmap(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality is 90 out of 100, and try-with-resources closes the stream whether or not
            // compress succeeds.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            LogUtils.error("saveBitmap: " + e);
            return null;
        }
    }
}
