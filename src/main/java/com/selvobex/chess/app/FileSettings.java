/*
 * Settings whose overrides are loaded from a properties file when constructed and written back to
 * that file when they change. Any load failure leaves empty overrides. storeValue marks the
 * instance dirty only on a real change, and then saves at once when autoSave is set; otherwise the
 * caller must call saveIfDirty. Load and save failures are kept in loadError and saveError instead
 * of being thrown.
 */
package com.selvobex.chess.app;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

public class FileSettings extends Settings {
    protected final Exception loadError; // error loading properties file
    protected final String filePath;
    final boolean autoSave;

    private IOException saveError; // error saving properties file
    boolean dirty = false;

    public FileSettings(Map defaults, String filePath,
        boolean autoSave) {
        super(defaults);
        this.filePath = filePath;
        this.autoSave = autoSave;

        Exception problem = null;
        try {
            this.overrides = PropertiesFiles.loadProperties(filePath);
        } catch (Exception e) {
            HiddenFile hiddenFile = new HiddenFile(filePath);
            if (hiddenFile.existsOnDisk()) {
                // The failure is kept as loadError only when the hidden file already exists;
                // otherwise the file is created, loadError stays null, and a creation failure goes
                // to saveError.
                problem = e;
            } else {
                try {
                    hiddenFile.createHiddenFile();
                } catch (IOException ioException) {
                    this.saveError = ioException;
                }
            }
            this.overrides = new Properties();
        }
        this.loadError = problem;
    }

    public Exception getLoadError() {
        return loadError;
    }

    public IOException getSaveError() {
        return saveError;
    }

    protected void saveIfDirty() {
        if (dirty) {
            try {
                PropertiesFiles.storeProperties(overrides, filePath);
                // dirty is cleared only after a successful write, so a failed save leaves it set
                // and the next call tries again.
                dirty = false;
            } catch (IOException e) {
                this.saveError = e;
            }
        }
    }

    protected boolean storeValue(String key, Object value) {
        // super returns true when the value would not change, so nothing is marked dirty or saved.
        if (super.storeValue(key, value)) return true;
        dirty = true;
        if (autoSave) {
            saveIfDirty();
        }
        return false;
    }
}
