package com.selvobex.chess.app;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Reads games from text files using a parsing state machine.
 */
abstract class GameFileReader implements GameFormat {
	
	static List read(File file, Settings2 settings, ParseStep initial,
		MoveParser moveParser) throws MoveParseException, IOException {
		// The byte order mark is stripped so it cannot become part of the first token.
		String input = Strings.stripBom(Files.readString(file.toPath()));
		return readString (input, settings, initial, moveParser);
	}
	
	static List readString (String input, Settings2 settings, ParseStep initial,
		MoveParser moveParser) throws MoveParseException, IOException {
		// get the file stream
		try (InputStream stream =
			new ByteArrayInputStream (input.getBytes(StandardCharsets.UTF_8))) {
			return readStream (stream, settings, initial, moveParser);
		}
	}
	
	private static List readStream(InputStream stream, Settings2 settings,
		ParseStep initial, MoveParser moveParser)
		throws MoveParseException, IOException {
		final BufferedReader bufferedReader = new BufferedReader (new InputStreamReader (stream, StandardCharsets.UTF_8));
		final PgnReader reader = new PgnReader (bufferedReader, settings);
		ParseStep state = initial;
		try {
			while (state != null) {
				reader.advance();
				state = state.parse (reader, moveParser);
				// End of input stops the machine even if the state would continue; endMove runs
				// once, however parsing stops.
				if (reader.getRawChar() == -1) {
					state = null;
				}
				// finish the current move when parsing stops
				if (state == null) {
					reader.endMove(false);
				}
			}
		} finally {
			// The reader is closed and its view detached even when a state throws.
			Streams.closeQuietly(bufferedReader);
			reader.game.detach();
		}
		return reader.tokens;
	}
	
	@Override
	public boolean canRead(File candidate) {
		String filename = candidate.getName();
		// This needs a dot exactly four characters from the end, so "x.abc" is accepted and only
		// three-character extensions can match.
		if (filename == null || filename.length() < 5) {
			return false;
		} else if (filename.lastIndexOf('.') != filename.length() - 4) {
			return false;
		}
		return filename.substring(filename.length() - 3)
			.equalsIgnoreCase(getExtension());
	}
	
	public abstract String getExtension();
}
