/*
 * Holds a Font decoded once at class load; if decoding yields null, the default font from
 * Font.decode(null) is used instead.
 */
package com.selvobex.chess.app;

import java.awt.Font;

public class FontHolder {
	
	private static final Font defaultFont;
	
	static {
		var fnt = Font.decode(StringTable.decode("V/J229l{VVM{YMqM5"));
		if (fnt == null)
			fnt = Font.decode(null);
		defaultFont = fnt;
	}
	
	static Font getDefaultFont() {
		return defaultFont;
	}

}
