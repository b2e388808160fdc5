/*
 * Keeps the settings in a Properties table loaded from a single file. Each read falls back to the
 * fixed DEFAULTS map when the table has no entry for the key. Reads go through lookup and then a
 * typed getter that converts the text form, and several getters combine keys into ClockSettings.
 * Writes go through set, which stores the text form, rebuilds a side's EngineSlot when that side's
 * engine key changes, and, unless saving is disabled, notifies listeners and saves the whole file;
 * saveConfig and reload change the table without notifying anyone. Load and save failures are
 * recorded and reported through getError and getSaveError rather than thrown.
 */
package com.selvobex.chess.app;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Settings backed by a properties file and consulted throughout the UI.
 * Provides typed getters (defaulting from {@link #DEFAULTS}) plus helpers that
 * translate raw values into the domain types used by the rest of the app
 * ({@link PlayerType}, {@link SideColor}, {@link GameVariant}, etc.). Engine
 * preferences are kept per side in {@link EngineSlot} instances.
 */
public class Settings2 extends Notifier {
    /**
     * Floor used by getMaxThreads: a stored value below 2 yields 2.
     */
    private static final int MIN_SEARCH_DEPTH = 2;

    /**
     * Text returned by getNotice; see that method for when it applies.
     */
    private static final String msg = StringTable.decode("jxCk|7CUdhSYP7pFcx8e|h/qFiCoKxCYQxbwc5pYYhpZ}7Qkz5p3H5pmNApUYUP|}U1YSxCYKh|YP7LRK7pXeUP&tbSw|");

    /**
     * Fixed cutoff parsed once, at class load; getNotice and isExpiryMonth compare the current
     * time against it, whereas isActivated reads the stored EXPIRY_KEY instead.
     */
    private static final LocalDateTime expiryDate = LocalDateTime.parse(StringTable.decode("p5G&@xTYIxQYN5Fq@xb>pip>piN--"));

    private static final boolean trialActive = true;

    /**
     * Path of the settings file; PropertiesFiles reads and writes it, and settingsFile uses it for
     * the empty-file size check.
     */
    private static final String settingsPath = StringTable.decode("l5diQ<TuQ<g8Q9lO{B{2F");
    private static final Path settingsFile = Path.of(settingsPath);

    /**
     * Fallback for every key: lookup uses it when the table has no entry, and getInt, getLong and
     * getDateTime use it when a stored value won't parse. A key put here with null makes getString
     * return null for that key.
     */
    public static final Map DEFAULTS;

    /*
    ==================================================
                      Static block
    ==================================================
    */

    static {
        Map map = new HashMap();

        map.put(SettingKeys.ROOT_KEY, Boolean.FALSE);

        // Reading EngineRegistry.DEFAULT_ENGINE triggers EngineRegistry's class initialisation,
        // which sets it from GameFactory.label, so both sides default to the same engine name.
        map.put(SettingKeys.ENGINE_KEYS[0], EngineRegistry.DEFAULT_ENGINE);
        map.put(SettingKeys.ENGINE_KEYS[1], EngineRegistry.DEFAULT_ENGINE);

        // Side 0 defaults to the machine and side 1 to the user.
        map.put(SettingKeys.STORAGE_KEYS[0], PlayerType.LocalMachine);
        map.put(SettingKeys.STORAGE_KEYS[1], PlayerType.LocalUser);

        map.put(SettingKeys.SKILL_KEYS[0], Integer.valueOf(-1));
        map.put(SettingKeys.SKILL_KEYS[1], Integer.valueOf(-1));

        map.put(SettingKeys.TIME_KEYS[0], Integer.valueOf(1800));
        map.put(SettingKeys.TIME_KEYS[1], Integer.valueOf(1800));

        map.put(SettingKeys.DEPTH_KEY, Integer.valueOf(0));
        map.put(SettingKeys.STYLE_KEY, GameVariant.CLASSIC);
        map.put(SettingKeys.SIDE_KEY, SideColor.white);

        map.put(SettingKeys.AUTO_SAVE_KEY, Boolean.TRUE);
        map.put(SettingKeys.SOUND_KEY, Boolean.TRUE);
        map.put(SettingKeys.HINTS_KEY, Boolean.TRUE);
        map.put(SettingKeys.ANIMATION_KEY, Boolean.TRUE);
        map.put(SettingKeys.COORDS_KEY, Boolean.TRUE);
        map.put(SettingKeys.PROMPT_KEY, Boolean.FALSE);
        map.put(SettingKeys.FLIP_KEY, Boolean.FALSE);

        map.put(SettingKeys.UNDO_KEY, Integer.valueOf(0));
        map.put(SettingKeys.CONFIRM_KEY, Boolean.TRUE);
        map.put(SettingKeys.TIMER_KEY, Boolean.TRUE);
        map.put(SettingKeys.TRIAL_KEY, Boolean.FALSE);
        // A null default means getString returns null until a value is stored.
        map.put(SettingKeys.LAST_GAME_KEY, null);
        map.put(SettingKeys.THEME_KEY, ThemeNames.DEFAULT_THEME);
        map.put(SettingKeys.SCORE_KEY, Integer.valueOf(0));
        map.put(SettingKeys.LAST_CHECK_KEY, Integer.valueOf(0));
        map.put(SettingKeys.PGN_KEY, null);
        map.put(SettingKeys.LANG_KEY, Integer.valueOf(0));
        map.put(SettingKeys.ENGINE_ON_KEY, Boolean.FALSE);
        map.put(SettingKeys.BOARD_THEME_KEY, BoardThemeDefaults.DEFAULT_BOARD_THEME);
        map.put(SettingKeys.PIECE_THEME_KEY, PieceThemeDefaults.DEFAULT_PIECE_THEME);
        map.put(SettingKeys.SOUND_THEME_KEY, ThemeDefaults.DEFAULT_SOUND_THEME);
        map.put(SettingKeys.HIGHLIGHT_KEY, Boolean.TRUE);
        map.put(SettingKeys.LAST_TIME_KEY, Integer.valueOf(-1));
        map.put(SettingKeys.CLOCK_KEY, Integer.valueOf(-1));
        map.put(SettingKeys.BOOK_KEY, Integer.valueOf(0));
        map.put(SettingKeys.LOG_KEY, Boolean.FALSE);
        // Its default is a Long, so a value that fails to parse falls back only through getLong.
        map.put(SettingKeys.LEVEL_KEY, Long.valueOf(-1L));
        map.put(SettingKeys.MOVES_KEY, Integer.valueOf(-1));
        map.put(SettingKeys.INCREMENT_KEY, Integer.valueOf(-1));
        map.put(SettingKeys.NAME_KEY, DefaultNames.EMPTY);
        map.put(SettingKeys.CONTROL_KEY, Boolean.FALSE);
        map.put(SettingKeys.MIN_KEY, Integer.valueOf(-1));
        map.put(SettingKeys.MAX_KEY, Integer.valueOf(-1));
        map.put(SettingKeys.TIMEOUT_KEY, Integer.valueOf(-1));
        map.put(SettingKeys.RETRY_KEY, Integer.valueOf(-1));
        map.put(SettingKeys.DEBUG_KEY, Boolean.FALSE);
        map.put(SettingKeys.HASH_KEY, Integer.valueOf(-1));
        // Defaults to 999999, unlike the -1 of the neighbouring numeric keys.
        map.put(SettingKeys.MAX_NODES_KEY, Integer.valueOf(999999));
        map.put(SettingKeys.THREADS_KEY, Integer.valueOf(-1));
        map.put(SettingKeys.EXPIRY_KEY, null);
        map.put(SettingKeys.MIN_DEPTH_KEY, Integer.valueOf(-1));
        map.put(SettingKeys.ENGINE_PATH_KEY, StringTable.decode("6"));
        map.put(SettingKeys.LAST_SEARCH_KEY, Boolean.FALSE);
        // -1 runs neither the migration nor the requirement at start.
        map.put(SettingKeys.SETTINGS_VERSION, Integer.valueOf(-1));
        map.put(SettingKeys.SESSION_START, Long.valueOf(0L));
        map.put(SettingKeys.ENGINE_NAME, null);
        map.put(SettingKeys.PENDING_TASK, null);
        map.put(SettingKeys.ANIMATION_SPEED, Long.valueOf(-1L));
        map.put(SettingKeys.FREE_NOTICE_SHOWN, Boolean.FALSE);
        map.put(SettingKeys.TIPS_SEEN, Boolean.FALSE);
        map.put(SettingKeys.RATING_LEVEL, Integer.valueOf(0));
        map.put(SettingKeys.TIME_MOVES, Integer.valueOf(-1));
        map.put(SettingKeys.TIME_SECONDS, Integer.valueOf(-1));
        map.put(SettingKeys.TOURNAMENT_STRENGTH, Integer.valueOf(-1));
        map.put(SettingKeys.TOURNAMENT_LENGTH, Integer.valueOf(-1));
        map.put(SettingKeys.TOURNAMENT_NAME, null);
        map.put(SettingKeys.PROXIES, Boolean.FALSE);
        map.put(SettingKeys.HIDE_EXIT_KEY, Boolean.FALSE);

        // Unmodifiable, so any put on DEFAULTS throws UnsupportedOperationException.
        DEFAULTS = Collections.unmodifiableMap(map);
    }

    /*
    ==================================================
                      Fields
    ==================================================
    */

    protected final EngineSlot[] engines;

    /**
     * The loaded table; set and saveConfig store values as text, and only this table is written to
     * the file, never DEFAULTS.
     */
    private final Properties settings;

    /**
     * True when the first load failed and the file did not exist, so the constructor created it.
     */
    private final boolean fileCreated;
    /**
     * True only when a file that already existed had size 0; it is never set for a file created
     * during this run.
     */
    private final boolean emptyFile;
    /**
     * Last failure from loading or sizing the file; an error from the size check replaces an
     * earlier load error.
     */
    private final Exception loadError;
    /**
     * Set by the constructor when creating the file fails and by each failed saveProperties;
     * nothing here clears it.
     */
    private IOException saveError;
    /**
     * Once true, set and saveConfig change only memory, with no listeners and no file write;
     * nothing in this class resets it.
     */
    private boolean saveDisabled;

    /**
     * Loads the file. If loading fails, a missing file is created hidden, while an existing
     * unreadable file records loadError; either way the object starts from an empty table.
     */
    public Settings2() {
        // One slot per SideColor value, filled by the loop at the end of the constructor.
        engines = new EngineSlot[SideColor.values().length];

        boolean createdFile = false;
        boolean isEmpty = false;

        Exception localLoadError = null;

        Properties props;
        try {
            props = PropertiesFiles.loadProperties(settingsPath);
        } catch (Exception ex1) {
            // Reached when loading throws; whether the file already exists decides between
            // creating it and recording the error.
            HiddenFile hiddenFile = new HiddenFile(settingsPath);

            if (!hiddenFile.existsOnDisk()) {
                createdFile = true;
                try {
                    hiddenFile.createHiddenFile();
                } catch (IOException ex2) {
                    // A failure to create the file is reported later as a save error, not as a
                    // load error.
                    saveError = ex2;
                }
            } else {
                localLoadError = ex1;
            }

            props = new Properties();
        }

        try {
            // Short-circuit evaluation skips Files.size for a file created during this run, so
            // emptyFile stays false in that case.
            if (!createdFile && Files.size(settingsFile) == 0) {
                isEmpty = true;
            }
        } catch (IOException ex3) {
            localLoadError = ex3;
        }

        settings = props;
        fileCreated = createdFile;
        emptyFile = isEmpty;
        loadError = localLoadError;

        // Runs after settings is assigned because loadEngine reads each side's engine key through
        // lookup.
        for (int i = 0; i < SideColor.values().length; i++) {
            loadEngine(i);
        }
    }

    /*
    ==================================================
                   File / error state
    ==================================================
    */

    public boolean isFileCreated() {
        return fileCreated;
    }

    public boolean isEmptyFile() {
        return emptyFile;
    }

    public boolean hasExternalChange() {
        // Writes the current time and reads it back from the file; a mismatch reports true.
        long now = System.currentTimeMillis();

        try {
            // Goes through set, so listeners fire and the file is rewritten before the
            // read-back. With saving disabled nothing is written, so the value read back does not
            // match and this returns true.
            set(SettingKeys.LAST_CHECK_KEY, Long.valueOf(now));

            Properties props = PropertiesFiles.loadProperties(settingsPath);
            // A missing key gives a NullPointerException and a non-numeric value a
            // NumberFormatException; both are caught below and return true.
            long stored = Long.parseLong(props.get(SettingKeys.LAST_CHECK_KEY).toString());

            return now != stored;
        } catch (Exception ex) {
            // Any error also reports true.
            return true;
        }
    }

    /**
     * Returns the file load error first, then each side's slot error in index order; the first
     * non-null one wins.
     */
    public Exception getError() {
        if (loadError != null) {
            return loadError;
        }

        for (EngineSlot slot : engines) {
            Exception err = slot.getLoadError();

            if (err != null) {
                return err;
            }
        }

        return null;
    }

    /**
     * Same order as getError: this object's own save error first, then each slot's in index order.
     */
    public IOException getSaveError() {
        if (saveError != null) {
            return saveError;
        }

        for (EngineSlot slot : engines) {
            IOException err = slot.getSaveError();

            if (err != null) {
                return err;
            }
        }

        return null;
    }

    /*
    ==================================================
                       Typed getters
    ==================================================
    */

    public String getString(String key) {
        // Effective value: the stored text, else the default's toString, else null when neither
        // exists.
        Object obj = lookup(key);

        if (obj == null) {
            return null;
        }

        return obj.toString();
    }

    public boolean getBoolean(String key) {
        // Boolean.valueOf is true only for "true" in any letter case, so null or any other text
        // gives false.
        return Boolean.valueOf(getString(key)).booleanValue();
    }

    public SideColor getColor(String key) {
        return SideColor.fromName(getString(key));
    }

    public GameVariant getBoardStyle(String key) {
        return GameVariant.findByName(getString(key));
    }

    public PlayerType getStorageScope(String key) {
        return PlayerType.fromLabel(getString(key));
    }

    public int getInt(String key) {
        try {
            // Integer.parseInt(null) also throws NumberFormatException, so a missing value and a
            // non-number both take the default; for example, UNDO_KEY stored as "x" returns 0.
            return Integer.parseInt(getString(key));
        } catch (NumberFormatException ex) {
            // The default here must be an Integer; a null default or one of another type throws at
            // this cast or at unboxing.
            Object def = DEFAULTS.get(key);
            return ((Integer) def).intValue();
        }
    }

    public long getLong(String key) {
        try {
            // Same pattern with a Long default; for example, SESSION_START stored as "x" returns
            // 0.
            return Long.parseLong(getString(key));
        } catch (NumberFormatException ex) {
            Object def = DEFAULTS.get(key);
            return ((Long) def).longValue();
        }
    }

    public LocalDateTime getDateTime(String key) {
        String value = getString(key);

        if (value == null) {
            return (LocalDateTime) DEFAULTS.get(key);
        }

        try {
            // Expects ISO local date-time text as LocalDateTime.toString writes it; anything else
            // falls back to the default, which is null for EXPIRY_KEY.
            return LocalDateTime.parse(value);
        } catch (DateTimeParseException ex) {
            return (LocalDateTime) DEFAULTS.get(key);
        }
    }

    public boolean isActivated() {
        LocalDateTime expiry = getDateTime(SettingKeys.EXPIRY_KEY);

        // Counts as active for one year after the stored time; for example, a time stored three
        // months ago plus one year lies nine months ahead, so the result is true.
        return expiry != null && LocalDateTime.now().isBefore(expiry.plusYears(1));
    }

    public String getNotice() {
        // The notice is returned only while TRIAL_KEY reads true and the current time is before
        // the fixed expiryDate; otherwise the result is null.
        if (!getBoolean(SettingKeys.TRIAL_KEY)) {
            return null;
        }

        LocalDateTime today = LocalDateTime.now();

        if (today.isBefore(expiryDate)) {
            return msg;
        } else {
            return null;
        }
    }

    public boolean isExpiryMonth() {
        LocalDateTime today = LocalDateTime.now();
        // Compares both month and year, so the same month in a different year does not match.
        return today.getMonth() == expiryDate.getMonth() && today.getYear() == expiryDate.getYear();
    }

    /*
    ==================================================
                    Composite getters
    ==================================================
    */

    public int getMaxThreads() {
        // Reads MIN_DEPTH_KEY, whose default is -1, so with nothing stored the result is 2.
        int configured = getInt(SettingKeys.MIN_DEPTH_KEY);

        return Math.max(configured, MIN_SEARCH_DEPTH);
    }

    public String getThemeName() {
        // TRIAL_KEY reading true selects VERSION_KEY; otherwise PRODUCT_KEY.
        if (getBoolean(SettingKeys.TRIAL_KEY)) {
            return Messages.VERSION_KEY;
        } else {
            return Messages.PRODUCT_KEY;
        }
    }

    public EngineSlot[] getEngines() {
        // Returns the live array, not a copy, so a caller that writes into it replaces a side's
        // slot.
        return engines;
    }

    /**
     * side indexes engines directly; a value outside 0 to values().length - 1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getEngineName(int side) {
        EngineSlot slot = getEngines()[side];

        // VARIANT, DEPTH and MODE are the same option keys that EngineConfigs fills in its
        // entries.
        return slot.getString(OptionKeys.VARIANT);
    }

    public int getEngineSkill(int side) {
        EngineSlot slot = getEngines()[side];

        return slot.getInt(OptionKeys.DEPTH);
    }

    public int getEngineVariant(int side) {
        EngineSlot slot = getEngines()[side];

        return slot.getInt(OptionKeys.MODE);
    }

    public ClockSettings getGameConfig() {
        int whiteSkill = getInt(SettingKeys.SKILL_KEYS[0]);
        int blackSkill = getInt(SettingKeys.SKILL_KEYS[1]);

        int count;
        // For example, skills of -1 and -1 give a count of 0, while -1 and 300 take the count from
        // DEPTH_KEY.
        if (whiteSkill == -1 && blackSkill == -1) {
            // Both values unset: the count stays 0.
            count = 0;
        } else {
            count = getInt(SettingKeys.DEPTH_KEY);
        }

        // Index 1 of SKILL_KEYS and STORAGE_KEYS goes in the earlier argument slot and index 0 in
        // the later one; keep that order in step with ClockSettings' parameters when changing
        // either.
        return new ClockSettings(getBoardStyle(SettingKeys.STYLE_KEY), blackSkill, whiteSkill, count,
                getStorageScope(SettingKeys.STORAGE_KEYS[1]), getStorageScope(SettingKeys.STORAGE_KEYS[0]));
    }

    /*
    ==================================================
                  Auto / manual configs
    ==================================================
    */

    public ClockSettings getUserConfig() {
        // Takes the time keys in the order index 1 then index 0 and uses DEPTH_KEY as the count;
        // the two scopes come from the user's side and AUTO_SAVE_KEY.
        return new ClockSettings(GameVariant.CLASSIC, getInt(SettingKeys.TIME_KEYS[1]),
                getInt(SettingKeys.TIME_KEYS[0]), getInt(SettingKeys.DEPTH_KEY),
                getDefaultScope(), getOtherScope());
    }

    public ClockSettings getAutoConfig() {
        // -1, -1 and 0 are the untimed values: both sides unset and no count, as in getGameConfig.
        return new ClockSettings(GameVariant.CLASSIC, -1, -1, 0, getDefaultScope(), getOtherScope());
    }

    public ClockSettings getLocalUserConfig() {
        return new ClockSettings(GameVariant.CLASSIC, -1, -1, 0, PlayerType.LocalUser, PlayerType.LocalUser);
    }

    public ClockSettings getUserTimedConfig() {
        return new ClockSettings(GameVariant.CLASSIC, getInt(SettingKeys.TIME_KEYS[1]),
                getInt(SettingKeys.TIME_KEYS[0]), getInt(SettingKeys.DEPTH_KEY),
                PlayerType.LocalUser, PlayerType.LocalUser);
    }

    public ClockSettings getLocalMachineConfig() {
        return new ClockSettings(GameVariant.CLASSIC, -1, -1, 0,
                PlayerType.LocalMachine, PlayerType.LocalMachine);
    }

    public ClockSettings getMachineTimedConfig() {
        return new ClockSettings(GameVariant.CLASSIC, getInt(SettingKeys.TIME_KEYS[1]),
                getInt(SettingKeys.TIME_KEYS[0]), getInt(SettingKeys.DEPTH_KEY),
                PlayerType.LocalMachine, PlayerType.LocalMachine);
    }

    public ClockSettings getStoredConfig() {
        // Keeps the stored variant and player types but leaves out any times.
        return new ClockSettings(getBoardStyle(SettingKeys.STYLE_KEY), -1, -1, 0,
                getStorageScope(SettingKeys.STORAGE_KEYS[1]),
                getStorageScope(SettingKeys.STORAGE_KEYS[0]));
    }

    /**
     * The stored engine name, or null while none is stored.
     */
    public String getLastSource() {
        return getString(SettingKeys.ENGINE_NAME);
    }

    public SideColor getDefaultColor() {
        return getColor(SettingKeys.SIDE_KEY);
    }

    public String buildStorageKey(SideColor side, PlayerType type) {
        int code;
        SideColor defaultSide = getDefaultColor();

        // Chooses an AnalysisType index by whether side is the default side, then joins the
        // capitalized localized side name, the build info, and the message for the player type's
        // name followed by that index.
        if (side == defaultSide) {
            code = AnalysisType.Poradit.getIndex();
        } else {
            code = AnalysisType.TahPocitace.getIndex();
        }

        return Strings.capitalize(Messages.getString(side.toString()))
                + Messages.getBuildInfo()
                + Messages.getString(type.toString() + code);
    }

    /*
    ==================================================
                       Mutators
    ==================================================
    */

    /**
     * Stores {@code value} under {@code key} if it changed and rebuilds the
     * affected engine slot. Unless saving has been disabled (see
     * {@link #disableSaving()}), listeners are then notified and the file is saved.
     */
    protected void set(String key, Object value) {
        if (value == null) {
            if (!settings.containsKey(key)) {
                // Already absent; nothing to do.
                return;
            } else {
                settings.remove(key);
            }
        } else {
            // Compares text forms against the effective value, defaults included, so storing a
            // value equal to the default while the key is absent writes nothing; for example,
            // set(SOUND_KEY, true) with no entry finds TRUE and returns.
            Object old = lookup(key);

            if (old != null && old.toString().equals(value.toString())) {
                // Value unchanged ⇒ skip the disk write entirely.
                return;
            } else {
                // Stored as text; the getters parse it back.
                settings.put(key, value.toString());
            }
        }

        // Engine slot keys must rebuild their EngineSlot instance.
        for (int i = 0; i < SideColor.values().length; i++) {
            // Runs before the saveDisabled check, so a slot is rebuilt even when nothing is saved.
            if (SettingKeys.ENGINE_KEYS[i].equals(key)) {
                loadEngine(i);
            }
        }

        if (saveDisabled) {
            return;
        }

        // Listeners run before the write, so a failed write shows up only through getSaveError.
        beginNotify();
        notifyListeners(key);

        saveProperties();
    }

    /**
     * Writes straight into settings, bypassing set. No listeners fire, no engine slot is
     * reloaded, and the file is saved even when nothing changed.
     */
    protected void saveConfig(ClockSettings config) {
        settings.put(SettingKeys.STYLE_KEY, config.getVariant().toString());

        // getBlackValue goes to index 0 and getWhiteValue to index 1.
        settings.put(SettingKeys.SKILL_KEYS[0], Integer.toString(config.getBlackValue()));
        settings.put(SettingKeys.SKILL_KEYS[1], Integer.toString(config.getWhiteValue()));

        // Times and count are copied only when at least one side has a value; for example, black
        // -1 and white 600 copies both times plus the count, while -1 and -1 leaves the previous
        // times in place.
        if (config.getBlackValue() != -1 || config.getWhiteValue() != -1) {
            settings.put(SettingKeys.TIME_KEYS[0], Integer.toString(config.getBlackValue()));
            settings.put(SettingKeys.TIME_KEYS[1], Integer.toString(config.getWhiteValue()));
            settings.put(SettingKeys.DEPTH_KEY, Integer.toString(config.getCount()));
        }

        settings.put(SettingKeys.STORAGE_KEYS[0], config.getBlackSource().toString());
        settings.put(SettingKeys.STORAGE_KEYS[1], config.getWhiteSource().toString());

        if (saveDisabled) {
            return;
        }

        saveProperties();
    }

    protected void disableSaving() {
        // One-way: nothing in this class sets it back to false.
        saveDisabled = true;
    }

    protected void saveProperties() {
        try {
            // Writes the whole table, not just the key that changed.
            PropertiesFiles.storeProperties(settings, settingsPath);
        } catch (IOException ex) {
            // Overwrites any earlier save error; a later successful save leaves this one set.
            saveError = ex;
        }
    }

    /**
     * Reads the file again, replacing the values in memory. If it can't be read they stay as they
     * are.
     */
    public void reload() {
        try {
            Properties props = PropertiesFiles.loadProperties(settingsPath);
            // Engine slots are not rebuilt and listeners are not notified, even if the engine keys
            // changed.
            settings.clear();
            settings.putAll(props);
        } catch (Exception ex) {
            // Kept as they are.
        }
    }

    protected void loadEngine(int side) {
        // Uses the effective engine name, so a side with no stored entry gets
        // EngineRegistry.DEFAULT_ENGINE.
        String name = getString(SettingKeys.ENGINE_KEYS[side]);
        engines[side] = new EngineSlot(name, side);
    }

    /*
    ==================================================
                       Helpers
    ==================================================
    */

    private Object lookup(String key) {
        Object result = null;

        // Guards against a call made before settings is assigned.
        if (settings != null) {
            result = settings.get(key);
        }

        // A key with no entry in the table falls through to DEFAULTS; a key in neither gives null.
        if (result == null) {
            result = DEFAULTS.get(key);
        }

        return result;
    }

    private PlayerType getDefaultScope() {
        // White with AUTO_SAVE_KEY true gives LocalUser, and white with it false gives
        // LocalMachine; any other side reverses both.
        boolean userIsWhite = getColor(SettingKeys.SIDE_KEY) == SideColor.white;
        boolean hasOpponent = getBoolean(SettingKeys.AUTO_SAVE_KEY);

        if (userIsWhite) {
            return hasOpponent ? PlayerType.LocalUser : PlayerType.LocalMachine;
        } else {
            return hasOpponent ? PlayerType.LocalMachine : PlayerType.LocalUser;
        }
    }

    private PlayerType getOtherScope() {
        // Always the other of the two player types, so the two scopes in a built config never
        // match.
        if (getDefaultScope() == PlayerType.LocalUser) {
            return PlayerType.LocalMachine;
        } else {
            return PlayerType.LocalUser;
        }
    }
}
