package util;

/**
 * Byte counts and positions as text, and the blank test of the player's paths.
 */
public final class ByteFormatter {
    private ByteFormatter() {
    }

    public static String format(long bytes) {
        return SizeFormatter.format(bytes);
    }

    /**
     * Null, empty and whitespace-only text all count as blank.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
