package com.selvobex.chess.app;

/**
 * Assorted String related utilities.
 */
public final class Strings {

    private Strings() {
        // Throws even when the constructor is reached by reflection, so no instance can exist.
        throw new AssertionError(StringTable.decode("qm9x6rMMB9&TTTFQBRd2ATqutR&9xR&29/qTV/q>-"));
    }

    /**
     * Byte Order Mark in Unicode Strings
     */
    public static final String BOM = "\uFEFF";

    /**
     * Capitalizes the first character of a String.
     *
     * @param s the string to capitalize.
     * @return the capitalized String.
     */
    public static String capitalize(String s) {
        // An empty s (every text, when the message bundle is missing) stays empty. Only the first
        // character changes: "pawn" becomes "Pawn".
        if (s.isEmpty()) {
            return s;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(s);
        sb.replace(0, 1, sb.substring(0, 1).toUpperCase());
        return sb.toString();
    }

    public static String stripBom(String s) {
        // Removes only one leading mark.
        if (s.startsWith(BOM)) {
            s = s.substring(1);
        }
        return s;
    }

    /**
     * Returns the substring between the first occurrence of {@code prefix} and
     * the first occurrence of {@code suffix} in {@code s}. Both boundaries are
     * searched from the start of {@code s}.
     *
     * @param s        string to search in
     * @param prefix   left boundary of substring to find
     * @param suffix   right boundary of substring to find
     * @param fallback fallback value in case nothing was found
     * @return substring between {@code prefix} and {@code suffix} if found, fallback
     *         if not.
     */
    public static String substringBetween(String s, String prefix, String suffix, String fallback) {
        int start = s.indexOf(prefix);
        if (start == -1) {
            return fallback;
        }
        // The suffix is searched from the start, not after the prefix. For s = "b]a[", prefix "["
        // and suffix "]": start is 3 and end is 1, substring throws, and the fallback is returned.
        int end = s.indexOf(suffix);
        if (end == -1) {
            return fallback;
        }
        String substring;
        try {
            substring = s.substring(start + prefix.length(), end);
        } catch (IndexOutOfBoundsException e) {
            substring = fallback;
        }
        return substring;
    }
}
