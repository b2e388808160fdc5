package com.selvobex.chess.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The settings file as the program keeps it: what one start stores, the next start reads.
 */
class SettingsStoreTest {

	@Test
	void aStoredSettingIsReadByTheNextStart() {
		SafeSettings first = new SafeSettings();
		first.set(SettingKeys.SESSION_START, Long.valueOf(123L));
		first.set(SettingKeys.BEEP, Boolean.FALSE);
		try {
			SafeSettings next = new SafeSettings();
			assertFalse(next.isFileCreated());
			assertEquals(123L, next.getLong(SettingKeys.SESSION_START));
			// The options menu shows the stored value of the key its setter writes.
			assertFalse(next.getBoolean(SettingKey.SHOW_HINTS));
		} finally {
			first.set(SettingKeys.SESSION_START, null);
			first.set(SettingKeys.BEEP, null);
		}
		// A removed setting reads its default again.
		assertEquals(0L, new SafeSettings().getLong(SettingKeys.SESSION_START));
	}

	@Test
	void reloadTakesTheValuesOfTheFile() {
		SafeSettings older = new SafeSettings();
		SafeSettings newer = new SafeSettings();
		newer.set(SettingKeys.TOURNAMENT_LENGTH, Integer.valueOf(7));
		try {
			older.reload();
			assertEquals(7, older.getInt(SettingKeys.TOURNAMENT_LENGTH));
		} finally {
			newer.set(SettingKeys.TOURNAMENT_LENGTH, null);
		}
	}

	@Test
	void unsetOrUnreadableValuesGiveTheDefaultOfTheirType() {
		SafeSettings settings = new SafeSettings();
		settings.set(SettingKeys.RATING_LEVEL, null);
		settings.set(SettingKeys.ENGINE_NAME, null);
		settings.set(SettingKeys.SESSION_START, "not a number");
		try {
			assertEquals(0, settings.getInt(SettingKeys.RATING_LEVEL));
			assertEquals(0L, settings.getLong(SettingKeys.SESSION_START));
			assertNull(settings.getLastSource());
			assertFalse(settings.getBoolean(SettingKeys.HIDE_EXIT_KEY));
			// The default is cast to the getter's type, so a key read as an int needs an Integer.
			assertThrows(ClassCastException.class, () -> settings.getInt(SettingKeys.SESSION_START));
		} finally {
			settings.set(SettingKeys.SESSION_START, null);
		}
	}

	@Test
	void anEngineSlotFileKeepsWhatIsStoredWhenSavingIsDue(@TempDir Path dir) {
		Map defaults = new HashMap();
		defaults.put("depth", Integer.valueOf(3));
		String path = dir.resolve("slot.properties").toString();

		FileSettings manual = new FileSettings(defaults, path, false);
		assertFalse(manual.storeValue("depth", Integer.valueOf(5)));
		// Without auto-save the value waits in memory until saveIfDirty.
		assertEquals(3, new FileSettings(defaults, path, false).getInt("depth"));
		manual.saveIfDirty();
		assertEquals(5, new FileSettings(defaults, path, false).getInt("depth"));

		FileSettings auto = new FileSettings(defaults, path, true);
		// Storing the value already there changes nothing.
		assertTrue(auto.storeValue("depth", Integer.valueOf(5)));
		auto.storeValue("depth", null);
		assertEquals(3, new FileSettings(defaults, path, true).getInt("depth"));
	}
}
