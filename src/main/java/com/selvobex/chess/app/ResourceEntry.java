package com.selvobex.chess.app;

/**
 * Represents a localized name for a language, read from a bundle entry whose parts are separated by {@code |}.
 * With three parts, the middle one is the display name; otherwise the last part is used for it.
 */
public class ResourceEntry {

	private static final String SEPARATOR_REGEX = "\\|";

	/** First part of the entry. */
	public final String name;
	/** Middle part of a three-part entry, else the last part. */
	public final String displayName;
	/** Last part of the entry. */
	public final String shortName;

	ResourceEntry(String language) {
		String entry = Messages.getBundleString(Messages.bundle, StringTable.decode("Y2JuN0MY-") + language);
		// Example: "de|Deutsch|German" gives display name Deutsch, while "de|German" uses German
		// for both the display and short names.
		String[] parts = entry.split(SEPARATOR_REGEX);
		name = parts[0];
		shortName = parts[parts.length - 1];
		displayName = parts.length == 3 ? parts[1] : shortName;
	}

}
