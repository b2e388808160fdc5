package com.selvobex.chess.app;

/**
 * All clock relevant data. The instances are immutable, in case of changes a
 * new instance has to be created.
 */
public final class ClockSettings {

	/**
	 * The chess variant of the match.
	 * 
	 * @see GameVariant
	 */
	private final GameVariant variant;

	/**
	 * Clock value for white player.
	 */
	private final int whiteValue;

	/**
	 * Clock value for black player
	 */
	private final int blackValue;

	/**
	 * Count value of the settings
	 */
	private final int count;

	/**
	 * The type of player for white
	 */
	private final PlayerType whiteSource;

	/**
	 * The type of player for black
	 */
	private final PlayerType blackSource;

	/**
	 * Extra value of the settings, zero by default
	 */
	private final int extra;

	/**
	 * Initialises the object with zero extra value
	 * 
	 * @param variant     game variant
	 * @param whiteValue  value for the white player
	 * @param blackValue  value for the black player
	 * @param step        {@link #count}
	 * @param whiteSource type of the white player
	 * @param blackSource type of the black player
	 */
	public ClockSettings(GameVariant variant, int whiteValue, int blackValue, int step, PlayerType whiteSource,
			PlayerType blackSource) {
		// extra starts at 0. Only withExtra can set it, through the private constructor.
		this(variant, whiteValue, blackValue, step, whiteSource, blackSource, 0);
	}

	/**
	 * Creates the settings with all values
	 */
	private ClockSettings(GameVariant variant, int whiteValue, int blackValue, int step, PlayerType whiteSource,
			PlayerType blackSource, int shift) {
		this.variant = variant;
		this.whiteValue = whiteValue;
		this.blackValue = blackValue;
		this.count = step;
		this.whiteSource = whiteSource;
		this.blackSource = blackSource;
		extra = shift;
	}

	/**
	 * The {@link #variant}
	 * 
	 * @return {@link #variant}
	 */
	public GameVariant getVariant() {
		return variant;
	}

	/**
	 * {@link #whiteValue}
	 * 
	 * @return {@link #whiteValue}
	 */
	public int getWhiteValue() {
		return whiteValue;
	}

	/**
	 * {@link #blackValue}
	 * 
	 * @return {@link #blackValue}
	 */
	public int getBlackValue() {
		return blackValue;
	}

	/**
	 * Clock value for this side
	 * 
	 * @return {@link #whiteValue} if color is {@link SideColor#white}
	 *         {@link #blackValue} else
	 */
	public int getValue(SideColor color) {
		// Any color other than white, null included, yields blackValue.
		return color == SideColor.white ? whiteValue : blackValue;
	}

	/**
	 * The {@link #count}
	 * 
	 * @return {@link #count}
	 */
	public int getCount() {
		return count;
	}

	/**
	 * The {@link #whiteSource}
	 * 
	 * @return {@link #whiteSource}
	 */
	public PlayerType getWhiteSource() {
		return whiteSource;
	}

	/**
	 * The {@link #blackSource}
	 * 
	 * @return {@link #blackSource}
	 */
	public PlayerType getBlackSource() {
		return blackSource;
	}

	/**
	 * The source of the given side
	 * 
	 * @param side color of the side
	 * @return {@link #blackSource} if {@link SideColor#black} else
	 *         {@link #whiteSource}
	 */
	public PlayerType getSource(SideColor side) {
		// The default is reversed here: any side other than black, null included, yields
		// whiteSource.
		return side == SideColor.black ? blackSource : whiteSource;
	}

	/**
	 * The {@link #extra}
	 * 
	 * @return {@link #extra}
	 */
	public int getExtra() {
		return extra;
	}

	/**
	 * A new clock setting with the given variant and all other values as before
	 * 
	 * @param variant game's variant for which the settings are
	 * @return a new clock setting with given value
	 */
	public ClockSettings withVariant(GameVariant variant) {
		// A new instance is returned even when the variant is unchanged, because instances are
		// never modified.
		return new ClockSettings(variant, whiteValue, blackValue, count, whiteSource, blackSource, extra);
	}

	/**
	 * A new clock setting with the given value for both players
	 * 
	 * @param value value for each player
	 * @return a new instance
	 */
	public ClockSettings withValue(int value) {
		return new ClockSettings(variant, value, value, count, whiteSource, blackSource, extra);
	}

	/**
	 * A new clock setting with the given value for the white player
	 * 
	 * @param value value of the white player
	 * @return a new instance
	 */
	public ClockSettings withWhiteValue(int value) {
		return new ClockSettings(variant, value, blackValue, count, whiteSource, blackSource, extra);
	}

	/**
	 * A new clock setting with the given value for the black player
	 * 
	 * @param value value of the black player
	 * @return a new instance
	 */
	public ClockSettings withBlackValue(int value) {
		return new ClockSettings(variant, whiteValue, value, count, whiteSource, blackSource, extra);
	}

	/**
	 * A new clock setting with the given count
	 * 
	 * @param count new {@link #count}
	 * @return a new instance
	 */
	public ClockSettings withCount(int count) {
		return new ClockSettings(variant, whiteValue, blackValue, count, whiteSource, blackSource, extra);
	}

	/**
	 * A new clock setting with the given source for the white player
	 * 
	 * @param source source for the white player
	 * @return a new instance
	 */
	public ClockSettings withWhiteSource(PlayerType source) {
		return new ClockSettings(variant, whiteValue, blackValue, count, source, blackSource, extra);
	}

	/**
	 * A new clock setting with the given source for the black player
	 * 
	 * @param source source for the black player
	 * @return a new instance
	 */
	public ClockSettings withBlackSource(PlayerType source) {
		return new ClockSettings(variant, whiteValue, blackValue, count, whiteSource, source, extra);
	}

	/**
	 * A new clock setting with the given extra value
	 * 
	 * @param shift new {@link #extra}
	 * @return a new instance
	 */
	public ClockSettings withExtra(int shift) {
		return new ClockSettings(variant, whiteValue, blackValue, count, whiteSource, blackSource, shift);
	}

	/**
	 * Two objects are equal if all their values correspond
	 */
	@Override
	public boolean equals(Object other) {
		// instanceof is false for null, so null is never equal.
		if (!(other instanceof ClockSettings)) {
			return false;
		}
		ClockSettings theOther = (ClockSettings) other;
		// Enum fields are compared by identity, which is exact for enum constants.
		return theOther.variant == variant && theOther.blackValue == blackValue && theOther.whiteValue == whiteValue
				&& theOther.count == count && theOther.blackSource == blackSource
				&& theOther.whiteSource == whiteSource && theOther.extra == extra;
	}

	@Override
	public int hashCode() {
		// A plain sum of the same fields that equals compares, so equal objects hash alike.
		// Swapped clock values collide: 300/600 and 600/300 both add 900. Sums may wrap on
		// overflow. A null variant or null source throws here, even though equals accepts it.
		return variant.ordinal() + blackValue + whiteValue + count + blackSource.ordinal() + whiteSource.ordinal()
				+ extra;
	}

	/**
	 * Whether both players have different sources
	 * 
	 * @return {@link #blackSource} != {@link #whiteSource}
	 */
	public boolean hasDifferentSources() {
		return blackSource != whiteSource;
	}

	/**
	 * Whether both players are {@link PlayerType#LocalMachine}
	 * 
	 * @return both sources equal and {@link #whiteSource} ==
	 *         {@link PlayerType#LocalMachine}
	 */
	public boolean isLocalMachine() {
		// Both sources must be equal and white must be LocalMachine, so black is LocalMachine too.
		return !hasDifferentSources() && whiteSource == PlayerType.LocalMachine;
	}

}
