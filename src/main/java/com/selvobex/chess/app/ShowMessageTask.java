/*
 * Hands the stored message to the session as a StringMessage feature when run, for deferred
 * display.
 */
package com.selvobex.chess.app;

class ShowMessageTask implements Runnable {

	final String message;
	final ChessController session;

	ShowMessageTask(ChessController session, String message) {
		this.session = session;
		this.message = message;
	}

	@Override
	public void run() {
		session.runFeature(new StringMessage(message));
	}

}
