package com.selvobex.chess.app;

/** {@link Feature2} implementation which carries a {@link String} to be displayed to the user. */
public final class TextScreen implements Feature2 {

	private final String text;

	public TextScreen(String text) {
		// Stored as given; a null text is not rejected.
		this.text = text;
	}

	/** Returns the text that should be displayed to the user. */
	public String getText() {
		return text;
	}
}
