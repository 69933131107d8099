package util;

import java.util.Locale;

public final class SizeFormatter {
    private SizeFormatter() {
    }

    /**
     * A byte count in B, KB, MB or GB, e.g. 1536 gives "1.50 KB".
     */
    public static String format(long bytes) {
        // Below 1024 there are no decimals, so 1023 gives "1023 B"; negative counts also end here.
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = bytes;
        // Starts at -1 because bytes is at least 1024 here, so the loop divides at least once.
        int unit = -1;
        // GB is the top unit; larger values stay in GB, so 2 TB gives "2048.00 GB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.ROOT keeps the dot as the decimal separator whatever the device language.
        return String.format(Locale.ROOT, "%.2f %s", value, units[unit]);
    }

    /** The key of a video's play records: its address. */
    public static String getPlayKey(String url) {
        return url;
    }

    /** The folder part of a path or address, "" when it has none. */
    public static String getParentPath(String path) {
        // A slash at index 0 also gives "", so "/a.mp4" has no folder.
        int slash = path == null ? -1 : path.lastIndexOf('/');
        return slash <= 0 ? "" : path.substring(0, slash);
    }

    /** Whether a path is on this device rather than on a server. */
    public static boolean isLocal(String path) {
        // Absolute paths and file: addresses count as local; http and other schemes don't.
        return path.startsWith("/") || path.startsWith("file:");
    }

    public static boolean isSubtitleFile(String name) {
        // Case is ignored, so "a.SRT" counts; a name without a dot gives "" and no match.
        return java.util.Arrays.asList("srt", "ass", "ssa", "vtt").contains(getExtension(name).toLowerCase(Locale.ROOT));
    }

    /** The extension after the last dot, "" when there is none. */
    public static String getExtension(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        // A trailing dot gives ""; a dot in a folder name is also taken, so "a.b/c" gives "b/c".
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** The folder that file number index of a torrent's folder is saved in: the folder itself. */
    public static String getFileNameAt(int index, String path) {
        return path;
    }

    public static String appendPath(String path, String name) {
        // A slash is added only when path doesn't already end with one.
        return path.endsWith("/") ? path + name : path + "/" + name;
    }

    public static String formatSize(long bytes) {
        return format(bytes);
    }

    /** The file types (extensions, lower case) among the names, each once. */
    public static java.util.ArrayList<String> groupByType(java.util.ArrayList<String> names) {
        java.util.ArrayList<String> types = new java.util.ArrayList<>();
        for (String name : names) {
            String type = getExtension(name).toLowerCase(Locale.ROOT);
            // Names without an extension are skipped; types keep the order they are first seen in.
            if (!type.isEmpty() && !types.contains(type)) {
                types.add(type);
            }
        }
        return types;
    }

    /** Whether there is a video type among the types. */
    public static boolean hasPrimaryType(java.util.ArrayList<String> types) {
        for (String type : types) {
            if (VIDEO_TYPES.contains(type)) return true;
        }
        return false;
    }

    /** Whether there is an audio type among the types. */
    public static boolean hasSecondaryType(java.util.ArrayList<String> types) {
        for (String type : types) {
            if (AUDIO_TYPES.contains(type)) return true;
        }
        return false;
    }

    /** Whether the player plays the file: a video. */
    public static boolean isSupportedType(String name) {
        return VIDEO_TYPES.contains(getExtension(name).toLowerCase(Locale.ROOT));
    }

    public static String resolvePath(String directory, String relativePath) {
        return appendPath(directory, relativePath);
    }

    public static boolean fileExists(String path) {
        return new java.io.File(path).isFile();
    }

    private static final java.util.List<String> VIDEO_TYPES = java.util.Arrays.asList("mp4", "m3u8", "ts", "mkv", "avi", "mov", "flv", "webm");
    private static final java.util.List<String> AUDIO_TYPES = java.util.Arrays.asList("mp3", "m4a", "aac", "wav", "flac", "ogg");
}
