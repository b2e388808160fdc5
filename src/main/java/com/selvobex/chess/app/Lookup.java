/*
 * Returns the first option whose toString equals text, or null when none matches or text is null.
 */
package com.selvobex.chess.app;

public final class Lookup {

    private Lookup() {
    }

    public static Object findByText(String text, Object[] options) {
        for (Object option : options) {
            if (option.toString().equals(text)) {
                return option;
            }
        }
        return null;
    }
}
