package com.selvobex.chess.app;

/** {@link Feature2} implementation which carries a message {@link String} for the user. */
public final class StringMessage implements Feature2 {

	/**
	 * Set once in the constructor; this is the value getMessage returns.
	 */
	final String message;

	public StringMessage(String message) {
		this.message = message;
	}

	/** Returns the message. */
	public String getMessage() {
		return message;
	}
}
