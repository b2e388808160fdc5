package com.selvobex.chess.app;

/**
 * Action of a help or web-link item, run behind its gate's dialog: opens the address in the
 * browser (nothing opens without one).
 */
class PgnImportTask implements Runnable {

	final ChessController controller;
	final String text;

	PgnImportTask(ChessController controller, String text) {
		this.controller = controller;
		this.text = text;
	}

	@Override
	public void run() {
		HyperlinkHandler.browse(this.text);
	}
}
