package com.selvobex.chess.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

/**
 * Messages without its bundle, which is not shipped.
 */
class SettingsMessagesTest {

	@Test
	void withoutItsBundleEveryTextIsTheFallback() {
		assertThrows(MissingResourceException.class, () -> ResourceBundle.getBundle(Messages.BUNDLE_NAME));
		String fallback = Messages.getBundleString(Messages.bundle, Messages.PRODUCT_KEY);
		assertEquals(fallback, Messages.getString(Messages.BUSY_HINT));
		assertEquals(fallback, Messages.createEntry(DefaultNames.DEFAULT_NAME).shortName);
		assertEquals(Messages.defaultLocale, Messages.getLocale());
		// Pages built from several messages still come out, in the default language.
		assertEquals(Messages.defaultLocale.getLanguage(), Messages.getLanguage2());
		assertTrue(Messages.formatError(Messages.getString(Messages.ERROR_KEY), null).length() > 0);
	}
}
