package com.selvobex.chess.app;

// Settings2 variant whose setters terminate the JVM via System.exit(1) when they throw.
final class SafeSettings extends Settings2 {
    /**
     * Any exception from the base setter, including listener or save failures, ends the process
     * with status 1.
     */
    @Override
    protected void set(String key, Object value) {
        try {
            super.set(key, value);
        } catch (Exception ex) {
            System.exit(1);
        }
    }

    @Override
    protected void saveConfig(ClockSettings config) {
        try {
            super.saveConfig(config);
        } catch (Exception ex) {
            System.exit(1);
        }
    }

    // Engine slots use StrictPropertyStore instead of EngineSlot.
    @Override
    protected void loadEngine(int side) {
        // Called from the Settings2 constructor. The assignment into EngineSlot[] requires
        // StrictPropertyStore to be an EngineSlot.
        engines[side] = new StrictPropertyStore(getString(SettingKeys.ENGINE_KEYS[side]), side);
    }

    @Override
    protected void disableSaving() {
        super.disableSaving();
    }

    @Override
    protected void saveProperties() {
        super.saveProperties();
    }
}
