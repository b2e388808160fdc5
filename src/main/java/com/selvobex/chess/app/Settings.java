/*
 * Reads typed values for string keys from overrides first and from a defaults map second.
 * storeValue writes overrides and reports whether the effective value stays the same. The package
 * constructor leaves overrides null, so a subclass must set it before any lookup.
 */
package com.selvobex.chess.app;

import java.util.Map;
import java.util.Properties;

public class Settings {

    protected Properties overrides;
    private final Map defaults;

    Settings(Map defaults) {
        this.defaults = defaults;
    }

    public Settings(Map defaults, Properties overrides) {
        this(defaults);
        this.overrides = overrides;
    }

    /**
     * A missing or unparsable value falls back to the default cast to Integer, and to 0 when that
     * default is absent or not an Integer. For example, override "abc" with default 5 gives 5.
     */
    public int getInt(String key) {
        try {
            return Integer.parseInt(getString(key));
        } catch (NumberFormatException nfe) {
            try {
                return (Integer)defaults.get(key);
            } catch (Exception other) {
                return 0;
            }
        }
    }

    /**
     * Uses the same fallback as getInt, with Long and 0L.
     */
    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException nfe) {
            try {
                return (Long)defaults.get(key);
            } catch (Exception other) {
                return 0L;
            }
        }
    }

    /**
     * A missing key gives false, since Boolean.valueOf(null) is false; only "true", in any case,
     * gives true.
     */
    public Boolean getBoolean(String key) {
        return Boolean.valueOf(getString(key));
    }

    public String getString(String key) {
        Object value = lookup(key);
        return value == null ? null : value.toString();
    }
    
    private Object lookup(String key) {
        Object result;
        if ((result = overrides.get(key)) == null)
            result = defaults.get(key);
        return result;
    }

    /**
     * Returns true when nothing changes: removing an absent override, or storing text equal to the
     * current override, or to the default when there is no override. A value equal to the default
     * is therefore never written while no override exists, and null removes the override so the
     * default shows again.
     */
    protected boolean storeValue(String key, Object value) {
        if (value == null) {
            if (!overrides.containsKey(key))
                return true;
            overrides.remove(key);
        } else {
            Object oldValue = lookup(key);
            if (oldValue != null
                && oldValue.toString().equals(value.toString()))
                return true;
            overrides.put(key, value.toString());
        }
        return false;
    }
}
