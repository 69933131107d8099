/*
 * Keeps one application Context for static helpers. init stores it, and getContext falls back to
 * the application's own context when init hasn't run. The cache and storage methods read the
 * stored field directly, so init must have run before them. Sizes are summed, and folders emptied,
 * by walking the directory tree recursively.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * The application context, and the sizes of the app's cache and files.
 */
public final class ContextHelper {
    private static Context context;

    private ContextHelper() {
    }

    public static void init(Context context) {
        // Storing the application context rather than the one passed keeps an activity from being
        // held by this static field.
        ContextHelper.context = context.getApplicationContext();
    }

    /** The context given to init, else the app's (a screen that isn't a BaseActivity starts first). */
    static Context getContext() {
        return context != null ? context : com.lorrodex.videobrowsdownload.BrowsApplication.Companion.getContext();
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, so the height is 0 then.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static long getCacheSize() {
        return size(context.getCacheDir());
    }

    public static long getStorageUsed() {
        return size(context.getFilesDir());
    }

    public static void clearCache() {
        clear(context.getCacheDir());
    }

    public static void clearStorage() {
        clear(context.getFilesDir());
    }

    public static String getVersionName(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        // listFiles gives null for a plain file, which then counts by its length; a folder counts
        // only what lies under it, e.g. files of 10 and 20 bytes give 30.
        if (children == null) {
            return file.length();
        }
        long total = 0;
        for (File child : children) {
            total += size(child);
        }
        return total;
    }

    private static void clear(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are cleared before they are deleted because File.delete fails on a folder
            // that isn't empty; the folder passed in is kept.
            clear(child);
            child.delete();
        }
    }
}
