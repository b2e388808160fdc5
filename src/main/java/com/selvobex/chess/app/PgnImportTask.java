package com.selvobex.chess.app;

/**
 * Action of a help or web-link item, run behind its gate's dialog: opens the address in the
 * browser (nothing opens without one).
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
		HyperlinkHandler.browse(this.text);
	}
}
