package com.selvobex.chess.app;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * File that can be hidden.
 */
public class HiddenFile extends File {

    private static final long serialVersionUID = 1L;
    public static final String SEPARATOR = File.separator;

    public HiddenFile(String path) {
        super(path);
    }

    public boolean existsOnDisk() {
        return exists();
    }

    public long getLastModifiedTime() {
        return lastModified();
    }

    public String getLocation() {
        return getPath();
    }

    public boolean createDirectory() {
        return mkdir();
    }

    /**
     * Creates the file on disk if it does not exist yet and marks it hidden.
     *
     * @throws IOException if the file cannot be created or hidden
     */
    public void createHiddenFile() throws IOException {
        // createNewFile returns false when the file already exists. That result is ignored, so an
        // existing file is still marked hidden.
        createNewFile();
        markHidden();
    }

    public void markHidden() throws IOException {
        // Files.setAttribute throws IOException if the attribute cannot be set on this path.
        setAttribute(Paths.get(getLocation()), StringTable.decode("mBl9cmMv@B{cy2R--"), true);
    }

    public void markVisible() throws IOException {
        setAttribute(Paths.get(getLocation()), StringTable.decode("mBl9cmMv@B{cy2R--"), false);
    }

    /**
     * No link options are passed from the callers, so symbolic links are followed.
     */
    private static Path setAttribute(Path location, String key, Object value, LinkOption... options) throws IOException {
        return Files.setAttribute(location, key, value, options);
    }
}
