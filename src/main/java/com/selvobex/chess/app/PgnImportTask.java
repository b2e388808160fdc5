package com.selvobex.chess.app;

/**
 * Action of an input dialog: imports the text entered as a game.
 */
class PgnImportTask implements Runnable {

	final ChessController frame;
	final String text;

	PgnImportTask(ChessController frame, String text) {
		this.frame = frame;
		this.text = text;
	}

	@Override
	public void run() {
		this.frame.importPgn(this.text);
	}
}
