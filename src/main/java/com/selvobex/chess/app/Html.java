/*
 * Builds HTML text with String.format. link wraps a label in an anchor, and page prepends PREFIX
 * to a whole document whose content sits in one div. paragraph appends to the caller's buffer and
 * returns that same buffer so calls can be chained.
 */
package com.selvobex.chess.app;

public final class Html {
    public static final String PREFIX = StringTable.decode("sATxdo6TM/Fqgq9{{V{&|");
    public static final String SUFFIX = StringTable.decode("VV9uYy{uZ");

    private Html() {
    }

    public static String link(String destination, String label) {
        return String.format("<a href=\"%s\">%s</a>", destination, label);
    }

    public static String page(String language, String title, String content) {
        return PREFIX + String.format("<html lang=\"%s\"><head><title>%s"
            + "</title></head><body><div>%s</div></body></html>",
            language, title, content);
    }

    public static StringBuilder paragraph(StringBuilder buffer, String[] lines,
        String styleClass) {

        // Without a style class, a fixed StringTable string is written instead of a class
        // attribute. Each line is then followed by a fixed separator, and a fixed closing string
        // ends the paragraph.
        buffer.append(styleClass == null
            ? StringTable.decode("EnB&U")
            : String.format("<p class=\"%s\">", styleClass));

        for (String line : lines) {
            buffer.append(line);
            buffer.append(StringTable.decode("OOdd}7LF-"));
        }
        buffer.append(StringTable.decode("Znb}ZnN--"));

        return buffer;
    }
}
