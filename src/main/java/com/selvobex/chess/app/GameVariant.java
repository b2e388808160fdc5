package com.selvobex.chess.app;

/**
 * The available game variants.
 */
public enum GameVariant {

	CLASSIC(StringTable.decode("NO{uf2l2>9QOBBdQl2N--")); //$NON-NLS-1$

	/**
	 * Text returned by {@link #toString()}
	 */
	final String label;

	/**
	 * Clone of {@link GameVariant#values()} for other classes
	 * 
	 * @return a new array that has the values
	 */
	public static GameVariant[] getAll() {
		// Callers may change the returned array without affecting the enum.
		return GameVariant.values().clone();
	}

	/**
	 * Gets the variant based on the name
	 * 
	 * @param string must be {@link Enum#name()}
	 * @return variant with corresponding name, must exist
	 */
	public static GameVariant parse(String string) {
		// Throws IllegalArgumentException for an unknown name and NullPointerException for null.
		return Enum.valueOf(GameVariant.class, string);
	}

	/**
	 * @param title text returned by {@link #toString()}
	 */
	GameVariant(String title) {
		label = title;
	}

	/**
	 * Button text or internal name
	 * 
	 * @return {@link #label}
	 */
	@Override
	public String toString() {
		// This returns the label, not name(), so parse(toString()) does not round-trip. Use
		// findByName for labels.
		return label;
	}

	/**
	 * Looks up a variant by its text
	 * 
	 * @param name text that might identify the variant
	 * @return the matching variant
	 */
	public static GameVariant findByName(String name) {
		return (GameVariant) Lookup.findByText(name, getAll());
	}

}
