/*
 * Builds URL query strings. appendPair encodes one key and value with UTF-8 form encoding and
 * joins the pair to a query, and buildQuery folds a whole map through appendPair. appendParam
 * attaches a ready-made parameter to a URL.
 */
package com.selvobex.chess.app;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;

public class UrlBuilder {
    private static final String PAIR_SEPARATOR = StringTable.decode("=io--");
    private static final String QUERY_START = StringTable.decode("ttN--");

    public static String appendParam(String url, String param) {
        // A null or blank param leaves the url unchanged. QUERY_START is inserted only when the
        // url does not already contain it; otherwise PAIR_SEPARATOR is used.
        if (param != null && param.trim().length() > 0)
            return url + (url.contains(QUERY_START) ? PAIR_SEPARATOR : QUERY_START)
                + param;
        return url;
    }

    public static String buildQuery(Map params, int maxValueLength) {
        // Stays null for a null or empty map.
        String result = null;
        if (params != null) {
            for (Map.Entry entry : (Set<Map.Entry>) params.entrySet())
                result = appendPair(result, (String) entry.getKey(),
                    (String) entry.getValue(), maxValueLength);
        }
        return result;
    }

    public static String appendPair(String query, String key, String value,
        int maxValueLength) {
        if (key == null)
            return query;
        if (value == null)
            value = StringTable.decode("X0XMY0R--");
        // Truncation counts characters before encoding, so the encoded value can be longer.
        // maxValueLength must not be negative, or substring throws.
        if (value.length() > maxValueLength)
            value = value.substring(0, maxValueLength);
        StringBuilder builder = new StringBuilder(
            query == null || query.length() == 0
                ? StringTable.decode("1")
                : query + PAIR_SEPARATOR);
        builder.append(encode(key))
            .append(StringTable.decode("=tR--"))
            .append(encode(value));
        return builder.toString();
    }

    public static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
