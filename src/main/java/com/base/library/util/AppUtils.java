/*
 * Static helpers around the app's own package and system intents. They read the version code and
 * name from PackageManager, launch the store page, open a share chooser, and copy a bundled raw
 * resource into the databases directory. Every method takes the caller's Context and keeps no
 * state.
 */
package com.base.library.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AppUtils {
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // Missing package info gives 0 here, and getVersionName gives "" rather than null.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Opens this app's page in the store app, or in the browser when there is no store app. */
    public static void openAppMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
            context.startActivity(intent);
        }
    }

    /** Offers text, and the image at imagePath when there is one, to the apps that can send it. */
    public static void shareContent(Context context, String title, String text, String imagePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (imagePath == null) {
            intent.setType("text/plain");
        } else {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        }
        Intent chooser = Intent.createChooser(intent, title);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; an
        // Activity context does not, so the chooser stays in that activity's task.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * Copies the raw resource rawRes to the database file name. With onlyIfAbsent an existing
     * database is kept, so what the app wrote into it survives a restart.
     */
    public static void copyDatabase(Context context, String name, int rawRes, boolean onlyIfAbsent) {
        File db = context.getDatabasePath(name);
        if (onlyIfAbsent && db.exists()) return;
        // On a fresh install the databases directory may not exist yet, and FileOutputStream would
        // fail without it.
        db.getParentFile().mkdirs();
        // Copying into a .tmp file beside the target and renaming it afterwards means a copy
        // broken off part way never sits under the database's own name.
        File tmp = new File(db.getPath() + ".tmp");
        try (InputStream in = context.getResources().openRawResource(rawRes);
             OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A failed copy removes the partial .tmp file and surfaces as an unchecked
            // IllegalStateException, so callers need no IOException handling.
            tmp.delete();
            throw new IllegalStateException("cannot copy database " + name, e);
        }
        if (!tmp.renameTo(db)) {
            throw new IllegalStateException("cannot move database " + name);
        }
    }
}
