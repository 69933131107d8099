/*
 * Tells whether Build.MANUFACTURER equals one maker's name, ignoring case.
 */
package util;

import android.content.Context;
import android.os.Build;

/**
 * The device's maker.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static boolean isXiaomi(Context context) {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
