package util;

import java.util.Locale;

public final class SizeFormatter {
    private SizeFormatter() {
    }

    /**
     * A byte count in B, KB, MB or GB, e.g. 1536 gives "1.50 KB".
     */
    public static String format(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.ROOT, "%.2f %s", value, units[unit]);
    }
}
