/*
 * Static stream helpers. readText reads a whole stream as text through BomDetectingReader, and
 * closeQuietly discards any close error. toBuffered wraps a stream only when it is not already a
 * BufferedInputStream.
 */
package com.selvobex.chess.app;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

public final class Streams {
    private Streams() {
    }

    public static String readText(InputStream input) throws IOException {
        return readAll(new BomDetectingReader(input, Keys.KEY_FIRST));
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    public static BufferedInputStream toBuffered(InputStream stream) {
        return stream instanceof BufferedInputStream
            ? (BufferedInputStream) stream
            : new BufferedInputStream(stream);
    }

    private static String readAll(Reader reader) throws IOException {
        char[] buffer = new char[4096];
        StringBuilder result = new StringBuilder();
        try {
            int count;
            // The loop ends when read returns -1 at end of input. The finally block closes the
            // reader even when a read throws.
            while ((count = reader.read(buffer)) > 0) {
                result.append(buffer, 0, count);
            }
        } finally {
            reader.close();
        }
        return result.toString();
    }
}
