package com.selvobex.chess.app;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.UIManager;

/**
 * Access to the localized messages of the application's resource bundle.
 *
 * @see #getBundleString(ResourceBundle, String)
 */
public final class Messages {

	public static final String PRODUCT_KEY = StringTable.decode("LB9QI0MdL<{O02{{2");
	public static final String VERSION_KEY = StringTable.decode("dB{{P09vF<dT{2go-");
	public static final String ERROR_KEY = StringTable.decode("KBBGK0g2{9l2p");
	public static final String SUPPORT_KEY = StringTable.decode("s9BQX2giQf{2f<92<Vz--");
	public static final String PURCHASE_KEY = StringTable.decode("dV9vLfJO<V{dnV9Tlr{2oVMo-");
	public static final String TRIAL_KEY = StringTable.decode("QVBQ2<9OlBBM90MI>");
	public static final String WEBSITE_KEY = StringTable.decode("cVlT<fJMI9{iF9{8Yf{c{");
	public static final String CONTACT_KEY = StringTable.decode("aVBTF<BQK<BZ-");
	/**
	 * Added to the status line while the engine is thinking.
	 */
	public static final String BUSY_HINT = "busyHint";
	/**
	 * Its text is the punctuation a status line ends with.
	 */
	public static final String TRAILING_PUNCTUATION = "trailingPunctuation";

	static final String BUNDLE_PREFIX = StringTable.decode("Bn{dNBrI><gOXBB<p");
	static final String BUNDLE_NAME = StringTable.decode("BTgQlVBiyOl{pBJ82");
	/**
	 * Used when no locale is chosen, and as the fallback bundle's locale.
	 */
	static final Locale defaultLocale = Locale.forLanguageTag(StringTable.decode("g<gz-"));
	static final ResourceBundle bundle;
	private static ResourceBundle fallbackBundle;

	/**
	 * Maps exact file contents to a locale; it is unmodifiable after static initialization.
	 */
	private static Map localesByName;
	/**
	 * Holds only values that contained MARK; plain values are looked up again on each call.
	 */
	private static final Map lookupCache = new HashMap<>();
	private static final String MARK = StringTable.decode("oVo--");
	/**
	 * Keyed by the returned text, not the bundle key, so identical texts share one entry.
	 */
	private static final Map markIndexes = new HashMap<>();
	private static final String buildInfo;

	static {
		Map localeByEntry = new HashMap<>();
		localeByEntry.put(StringTable.decode("zA/z|Az--"), defaultLocale);
		localeByEntry.put(StringTable.decode("SA/zSOo--"), Locale.forLanguageTag(StringTable.decode("a<Vq-")));
		localeByEntry.put(StringTable.decode("=A/z|Ao--"), Locale.forLanguageTag(StringTable.decode("a<lm-")));
		localeByEntry.put(StringTable.decode("AA/z|mN--"), Locale.forLanguageTag(StringTable.decode("525R-")));
		localesByName = Collections.unmodifiableMap(localeByEntry);
		Locale locale = null;
		try {
			// The whole file must equal a key exactly; a trailing newline gives no match and the
			// default applies.
			String content = Files.readString(Path.of(StringTable.decode("J<M9pBg{9BdFp0JGY")));
			locale = (Locale) localesByName.get(content);
		} catch (Exception ignored) {

		}
		if (locale == null) {
			locale = defaultLocale;
		}
		ResourceBundle loaded;
		try {
			loaded = ResourceBundle.getBundle(BUNDLE_NAME, locale);
		} catch (MissingResourceException ex) {
			// The bundle is not shipped: an empty one in the default locale stands in, so every
			// text is getBundleString's fallback.
			loaded = new EmptyBundle();
			locale = defaultLocale;
		}
		bundle = loaded;
		// Update UI label defaults
		for (String key : bundle.keySet()) {
			// Only keys with BUNDLE_PREFIX are copied into the Swing UI defaults.
			if (key.startsWith(BUNDLE_PREFIX)) {
				UIManager.put(key, bundle.getString(key));
			}
		}
		// The reference comparison works because the map stores the defaultLocale instance itself.
		if (locale == defaultLocale) {
			fallbackBundle = bundle;
		} else {
			fallbackBundle = ResourceBundle.getBundle(BUNDLE_NAME, defaultLocale);
		}
		// Runs after bundle is set; lookupCache, MARK and markIndexes are declared above, so they
		// are already initialized.
		buildInfo = getString(StringTable.decode("lVlcX0lF-")) + StringTable.decode("55z--");
	}

	/** Set the default locale to that of the bundle. */
	public static void applyLocale() {
		// Changes the JVM-wide default locale, not just this class.
		Locale.setDefault(bundle.getLocale());
	}

	/** Returns the localized string with the specified key from the bundle. */
	public static String getString(String key) {
		return lookup(bundle, key);
	}

	private static String lookup(ResourceBundle bundle, String key) {
		// Only the main bundle is cached; other bundles replace the marker on every call.
		if (bundle == Messages.bundle) {
			String cachedValue = (String) lookupCache.get(key);
			if (cachedValue != null) {
				return cachedValue;
			}
			String effectiveValue = getBundleString(bundle, key);
			String returnedValue;
			// The index refers to the text before the marker is replaced.
			int markIndex = effectiveValue.indexOf(MARK);
			if (markIndex == -1) {
				returnedValue = effectiveValue;
			} else {
				returnedValue = effectiveValue.replace(MARK, StringTable.decode("2"));
				lookupCache.put(key, returnedValue);
				markIndexes.put(returnedValue, markIndex);
			}
			return returnedValue;
		}
		return getBundleString(bundle, key).replace(MARK, StringTable.decode("1"));
	}

	static String getBundleString(ResourceBundle bundle, String key) {
		try {
			// A missing key or any other failure returns a fixed default instead of throwing.
			return bundle.getString(key);
		} catch (Exception ignored) {
		}
		return StringTable.decode("9");
	}

	/** Returns the internal mapping of strings to the index at which their marker was found. */
	public static Map getMarkIndexes() {
		// Returns the live mutable map, not a copy.
		return markIndexes;
	}

	/** Returns the language code of the current locale. */
	public static String getLanguage2() {
		return getLocale().getLanguage();
	}

	/** Generates a description for the specified configuration. */
	public static String describeItem(EngineOptions options, boolean fallback) {
		// For the default locale, fallbackBundle is the same object as bundle.
		ResourceBundle localizedBundle = fallback ? fallbackBundle : bundle;
		String variantName = options.getString(OptionKeys.VARIANT);
		// The constant is on the left, so a null variant name falls through without throwing.
		if (EngineNames.DEFAULT_COMMAND.equals(variantName)) {
			int depth = options.getInt(OptionKeys.DEPTH);
			int mode = options.getInt(OptionKeys.MODE);
			// Depth and mode are part of the key, so each combination needs its own entry.
			return lookup(localizedBundle, StringTable.decode("aVl{0<{TQBl}0<9o-") + depth + StringTable.decode("=VN--") + mode);
		}
		if (EngineNames.START_COMMAND.equals(variantName)) {
			return lookup(localizedBundle, StringTable.decode("F2M{FVM9t99vVB9v9rg9rBo--"));
		}
		// Any other variant name becomes the key suffix; a null name appends the text "null".
		return lookup(localizedBundle, StringTable.decode("rVBQ2<9O2<{}I<{{r") + variantName);
	}

	/** Returns a localized summary of the specified slot configuration. */
	public static String describeSlot(int slot, EngineOptions options) {
		StringBuilder builder = new StringBuilder();
		// The slot number is appended to the key, e.g. slot 2 ends the key in "2".
		builder.append(getString(PlayerType.LocalMachine.toString() + slot));
		builder.append(getBuildInfo());
		builder.append(describeItem(options, false));
		builder.append(StringTable.decode("oAo--"));
		return builder.toString();
	}

	/** Returns a status line for the given configuration. */
	public static String describeStatus(EngineOptions options) {
		String variantName = options.getString(OptionKeys.VARIANT);
		if (!EngineNames.START_COMMAND.equals(variantName)) {
			// trim drops leading and trailing whitespace from the joined text.
			return (AppInfo.versionFull + StringTable.decode("=5z--") + describeItem(options, true)).trim();
		}
		String command = options.getString(OptionKeys.COMMAND);
		String name;
		if (command == null) {
			name = describeItem(options, true);
		} else {
			String cleanedName = command;
			// Character code 46 is '.'. Example with a '/' separator: "/usr/bin/engine.sh" becomes
			// "engine", while "/usr/my.dir/engine" keeps no dot.
			int separator = command.lastIndexOf(46);
			// Only strip an extension that belongs to the file name itself
			if (separator != -1 && separator > command.lastIndexOf(File.separator)) {
				cleanedName = cleanedName.substring(0, separator);
			}
			// Recomputed on the shortened text; stripping only touched text after the last
			// separator.
			separator = command.lastIndexOf(File.separator);
			if (separator != -1) {
				cleanedName = cleanedName.substring(separator + 1);
			}
			name = cleanedName;
		}
		String unspecified = ResultSeparators.NO_VALUE;
		int depth = options.getInt(OptionKeys.DEPTH);
		String result = name;
		result = result + StringTable.decode("a5p<-");
		// A negative depth shows NO_VALUE, while zero prints as 0.
		result = result + (depth >= 0 ? depth : unspecified);
		// The int is widened to long; zero or negative limits show NO_VALUE.
		long moveTime = options.getInt(OptionKeys.MOVE_TIME);
		result = result + StringTable.decode("I5/zI");
		result = result + (moveTime > 0L ? moveTime : unspecified);
		return result + StringTable.decode("=5J{|io--");
	}

	/** Converts the specified text to an HTML page. */
	public static String formatWithApp(String text) {
		return Html.page(getLanguage2(), AppInfo.fullTitle, text);
	}

	/** Converts an error to an HTML page, using the specified message and cause. */
	public static String formatError(String message, String reason) {
		String effectiveReason = reason;
		if (reason == null) {
			effectiveReason = StringTable.decode("9");
		}
		String appTitle = AppInfo.fullTitle;
		String contactLink = Links.homepage();
		// The pattern receives the contact link, title, message and reason in this order. Marker
		// handling is skipped, and more than four %s placeholders throw
		// MissingFormatArgumentException.
		return formatWithApp(String.format(getBundleString(bundle, StringTable.decode("O9gO>B&v/V{dIr{uQV{My9Mz-")), contactLink, appTitle, message, effectiveReason));
	}

	/** Returns a formatted bundle string with the {@link #PRODUCT_KEY} entry inserted. */
	public static String formatVersion() {
		return String.format(getString(StringTable.decode("I2{IH2{MB<B{NBBTr9{>-")), getString(PRODUCT_KEY));
	}

	/** Returns the localized separator text computed at class initialization. */
	public static String getBuildInfo() {
		return buildInfo;
	}

	/** Creates a localized name for the specified language. */
	public static ResourceEntry createEntry(String language) {
		return new ResourceEntry(language);
	}

	/** Returns the current locale. */
	public static Locale getLocale() {
		return bundle.getLocale();
	}

	static Collection getAllValues() {
		// Values view of the unmodifiable map.
		return localesByName.values();
	}

	private Messages() {
	}

	/**
	 * A bundle without keys, in the default locale.
	 */
	private static final class EmptyBundle extends ListResourceBundle {
		@Override
		protected Object[][] getContents() {
			return new Object[0][];
		}

		@Override
		public Locale getLocale() {
			return defaultLocale;
		}
	}

}
