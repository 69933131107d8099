package util;

/**
 * Whether a looked-up value was found.
 */
public final class Checks {
    private Checks() {
    }

    /**
     * Only null counts as not found; empty or zero values are found.
     */
    public static boolean check(Object value) {
        return value != null;
    }
}
