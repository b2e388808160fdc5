package com.selvobex.chess.app;

import java.io.Serializable;

/**
 * A message type with associated data.
 */
public final class TaggedValue implements Serializable {

	/**
	 * Implementation of {@link Serializable}
	 */
	private static final long serialVersionUID = -3338317895682706057L;

	/**
	 * The type of the message
	 */
	private final GameCommandType key;

	/**
	 * Data that belongs to the message
	 */
	private final Object value;

	/**
	 * Save the final attributes
	 * 
	 * @param title   the type of the message
	 * @param content can be {@code null} or a {@link Serializable}
	 */
	public TaggedValue(GameCommandType title, Serializable content) {
		key = title;
		// The value is stored as Object but accepted only as Serializable, which keeps the whole
		// message serializable.
		value = content;
	}

	/**
	 * @return {@link #key}
	 */
	public GameCommandType getKey() {
		return key;
	}

	/**
	 * @return {@link #value}
	 */
	public Object getValue() {
		return value;
	}

	/**
	 * Key, followed by the value in parentheses if there is one
	 */
	@Override
	public String toString() {
		// key must not be null. A null value just omits the parentheses, giving for example KEY or
		// KEY(5).
		StringBuilder builder = new StringBuilder(key.toString());
		if (value != null) {
			builder.append('(');
			builder.append(value.toString());
			builder.append(')');
		}
		return builder.toString();
	}

}
