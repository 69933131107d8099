package strings;

/**
 * The app's hidden texts. Nothing is decoded here: each call hands back the text it is given.
 */
public final class ResourceStrings {
    private ResourceStrings() {
    }

    /**
     * Same as decode: the text comes back as given.
     */
    public static String get(String text, String key) {
        return text;
    }

    public static String decode(String text, String key) {
        return text;
    }
}
