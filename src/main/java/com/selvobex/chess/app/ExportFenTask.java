package com.selvobex.chess.app;

/**
 * Action of the export dialog: copies the current position as FEN to the clipboard.
 */
class ExportFenTask implements Runnable {

	final ChessController frame;
	final String text;

	ExportFenTask(ChessController frame, String text) {
		this.frame = frame;
		this.text = text;
	}

	@Override
	public void run() {
		this.frame.copyFenToClipboard();
	}
}
