/*
 * Wraps an input stream so that a leading Unicode byte-order mark picks the charset and is not
 * passed on as text. The constructor peeks at up to four bytes through a pushback stream, compares
 * them against five known marks, pushes back every byte that is not part of a matched mark, and
 * then opens an InputStreamReader over the same pushback stream. After construction, reading and
 * closing go straight to that inner reader.
 */
package com.selvobex.chess.app;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;

/**
 * Reader that detects and consumes UTF byte-order marks at file start.
 */
final class BomDetectingReader extends Reader {

    /**
     * Four bytes is the longest mark checked below, so it is both the peek size and the pushback
     * capacity.
     */
    private static final int BOM_BUFFER_SIZE = 4; // BOM bytes may occur up to 4

    private final InputStreamReader reader;

    public BomDetectingReader(InputStream in, String suggestedCharset) throws IOException {
        byte[] bom = new byte[BOM_BUFFER_SIZE];
        // The pushback capacity must be at least the number of bytes read, or unread would
        // overflow for a stream with no mark.
        PushbackInputStream pbin = new PushbackInputStream(in, BOM_BUFFER_SIZE);
        // This read may return fewer than four bytes, or -1 on an empty stream; slots it did not
        // fill keep their initial zero.
        int readBytes = pbin.read(bom, 0, bom.length);
        String charsetName = suggestedCharset;
        int unreadBytes;

        // Detect charset and unread excess bytes, if any.
        if (bom[0] == (byte) 0xEF && bom[1] == (byte) 0xBB && bom[2] == (byte) 0xBF) {
            charsetName = StringTable.decode("6fqu876m-");
            // With a three-byte mark and four bytes read, one byte is left to push back.
            unreadBytes = readBytes - 3;
        } else if (bom[0] == (byte) 0xFE && bom[1] == (byte) 0xFF) {
            charsetName = StringTable.decode("nrfz1i/FSnL&-");
            unreadBytes = readBytes - 2;
        } else if (bom[0] == (byte) 0xFF && bom[1] == (byte) 0xFE && bom[2] == (byte) 0x00 && bom[3] == (byte) 0x00) {
            // This four-byte test must come before the two-byte FF FE test below, which would
            // otherwise match first and leave two mark bytes in the text.
            charsetName = StringTable.decode("zrfz1i/ZHT6&-");
            unreadBytes = readBytes - 4;
        } else if (bom[0] == (byte) 0xFF && bom[1] == (byte) 0xFE) {
            charsetName = StringTable.decode("Srfz1i/FST6&-");
            unreadBytes = readBytes - 2;
        } else if (bom[0] == (byte) 0x00 && bom[1] == (byte) 0x00 && bom[2] == (byte) 0xFE && bom[3] == (byte) 0xFF) {
            charsetName = StringTable.decode("Hrfz1i/ZHnL&-");
            unreadBytes = readBytes - 4;
        } else {
            // No mark matched, so every byte read goes back and the suggested charset is used.
            unreadBytes = readBytes;
        }

        if (unreadBytes > 0) {
            // The pushed-back bytes start right after the mark. For example, a three-byte mark
            // with four bytes read unreads one byte starting at index 3.
            pbin.unread(bom, (readBytes - unreadBytes), unreadBytes);
        } else if (unreadBytes < -1) {
            pbin.unread(bom, 0, 0);
        }

        // Get reader for detected charset.
        if (charsetName == null) {
            // A null suggested charset with no mark found falls back to the platform default
            // charset.
            reader = new InputStreamReader(pbin);
        } else {
            reader = new InputStreamReader(pbin, charsetName);
        }
    }

    @Override
    public int read(char[] buffer, int off, int length) throws IOException {
        return reader.read(buffer, off, length);
    }

    @Override
    public void close() throws IOException {
        reader.close();
    }
}
