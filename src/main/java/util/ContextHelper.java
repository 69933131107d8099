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
        ContextHelper.context = context.getApplicationContext();
    }

    static Context getContext() {
        return context;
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
            clear(child);
            child.delete();
        }
    }
}
