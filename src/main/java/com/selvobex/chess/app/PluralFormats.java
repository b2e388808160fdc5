package com.selvobex.chess.app;

import java.text.ChoiceFormat;
import java.text.Format;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Arrays;

/**
 * Lazily created {@link MessageFormat} instances whose patterns and choices are taken from {@link Messages}.
 *
 * @see Messages
 */
public final class PluralFormats {

	/**
	 * Built on the first call and reused for the rest of the run.
	 */
	private static MessageFormat countFormat;
	/**
	 * Slot 0 serves the value 0 and slot 1 every other value.
	 */
	private static MessageFormat[] pluralFormats = new MessageFormat[2];

	private PluralFormats() {
	}

	/** Returns the cached count {@link MessageFormat}, creating it on first use. */
	public static MessageFormat getCountFormat() {
		if (countFormat == null) {
			String description = StringTable.decode("sIb{gJVoHIN--");
			countFormat = new MessageFormat(StringTable.decode("8"), Messages.getLocale());
			ChoiceFormat choiceFormat =
					createChoiceFormat(StringTable.decode("g<lQ>9JT{09vF<gN-"));
			// applyPattern resets the formats, so setFormats must come after it.
			countFormat.applyPattern(description);
			// Argument 0 is printed as a number and argument 1 through the choice format.
			Format[] formats = {NumberFormat.getInstance(), choiceFormat};
			countFormat.setFormats(formats);
		}
		return countFormat;
	}

	/**
	 * Returns the cached {@link MessageFormat} for the given value, where 0 selects the first pattern and any other
	 * value the second one.
	 */
	public static MessageFormat getFormat(int count) {
		// Negative values also map to slot 1, so only exactly 0 selects the first pattern.
		int index = count == 0 ? 0 : 1;
		if (pluralFormats[index] == null) {
			// The entry splits into two parts; without the message bundle it is one empty part,
			// which then serves both values.
			String[] descriptions = splitValues(StringTable.decode("T9ddT/fd2BMv>B92Br&viV9}@/dGtVo--"));
			String description = descriptions[Math.min(index, descriptions.length - 1)];
			pluralFormats[index] = new MessageFormat(StringTable.decode("2"), Messages.getLocale());
			ChoiceFormat choiceFormat =
					createChoiceFormat(StringTable.decode("J<lQ>9JQl0{2XBlN-"));
			pluralFormats[index].applyPattern(description);
			// Null leaves argument 0 to MessageFormat's default formatting.
			Format[] formats = {null, NumberFormat.getInstance(), choiceFormat};
			pluralFormats[index].setFormats(formats);
		}
		return pluralFormats[index];
	}

	private static ChoiceFormat createChoiceFormat(String targetKey) {
		// Limits and values must have equal counts, or ChoiceFormat throws
		// IllegalArgumentException.
		double[] parsedLimits = parseLimits();
		String[] effectiveValues = splitValues(targetKey);
		return new ChoiceFormat(parsedLimits, effectiveValues);
	}

	private static String[] splitValues(String key) {
		return Messages.getString(key).split(StringTable.decode("nnN--"));
	}

	private static double[] parseLimits() {
		// A limit that is not a valid double makes parseDouble throw NumberFormatException. Without
		// the message bundle the text is empty: one limit 0 then matches its one empty value.
		return Arrays.stream(Messages.getString(StringTable.decode("dVMQQVFd</diyV{{O<q}<99{9<Mk-"))
				.split(StringTable.decode("=nN--")))
				.mapToDouble(s -> s.isEmpty() ? 0 : Double.parseDouble(s))
				.toArray();
	}
}
