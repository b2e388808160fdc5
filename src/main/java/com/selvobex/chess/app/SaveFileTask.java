package com.selvobex.chess.app;

import java.io.File;

/**
 * Writes the game to a file in the given format, the counterpart of the file opener.
 */
class SaveFileTask implements Runnable {

	final ChessController controller;
	final File file;
	final String format;

	SaveFileTask(ChessController controller, File file, String format) {
		this.controller = controller;
		this.file = file;
		this.format = format;
	}

	@Override
	public void run() {
		this.controller.writeGameFile(this.file, this.format);
	}
}
