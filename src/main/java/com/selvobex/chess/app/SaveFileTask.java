package com.selvobex.chess.app;

import java.io.File;

/**
 * Writes the game to a file in the given format, the counterpart of the file opener.
 */
class SaveFileTask implements Runnable {

	final ChessController frame;
	final File file;
	final String format;

	SaveFileTask(ChessController frame, File file, String format) {
		this.frame = frame;
		this.file = file;
		this.format = format;
	}

	@Override
	public void run() {
		this.frame.writeGameFile(this.file, this.format);
	}
}
