/*
 * Loads and saves java.util.Properties files by path. Saving clears the hidden attribute, writes
 * the file, then sets the attribute again.
 */
package com.selvobex.chess.app;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Utility class for reading and writing properties files.
 */
public final class PropertiesFiles {

    private PropertiesFiles() {
    }

    public static Properties loadProperties(String location) throws IOException {
        File file = new File(location);
        FileInputStream input = new FileInputStream(file);
        try {
            Properties properties = new Properties();
            properties.load(input);
            return properties;
        } finally {
            // The input stream is closed even when load throws, and the exception still reaches
            // the caller.
            Streams.closeQuietly(input);
        }
    }

    public static void storeProperties(Properties properties, String location) throws IOException {
        HiddenFile file = new HiddenFile(location);
        // The hidden attribute is cleared before the file is opened for writing, and it is set
        // back only after the stream is closed.
        file.markVisible();
        OutputStream output = new FileOutputStream(file);
        try {
            properties.store(output, null);
        } finally {
            output.close();
        }
        // If store or close throws, this line is not reached and the file stays visible.
        file.markHidden();
    }
}
