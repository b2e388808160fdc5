package com.selvobex.chess.app;

/**
 * Action of the error notice shown when the program cannot work: closing it exits.
 */
class ErrorCloseAction implements Runnable {

	final ChessController frame;

	ErrorCloseAction(ChessController frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		this.frame.confirmExit(false);
	}
}
