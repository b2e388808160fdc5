package com.selvobex.chess.app;

/**
 * Action of the export dialog: copies the current position as FEN to the clipboard.
 */
class ExportFenTask implements Runnable {

	final ChessController controller;
	final String text;

	ExportFenTask(ChessController controller, String text) {
		this.controller = controller;
		this.text = text;
	}

	@Override
	public void run() {
		this.controller.copyFenToClipboard();
	}
}
