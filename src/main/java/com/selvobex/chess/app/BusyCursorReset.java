/*
 * Queued right after each dispatched runnable, so it runs once that runnable has run; it removes
 * one busy count and restores the default cursor when none remain.
 */
package com.selvobex.chess.app;

import java.awt.Cursor;

class BusyCursorReset implements Runnable {

	final BusyCursorHandler handler;

	BusyCursorReset(BusyCursorHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.busyCount--;
		if (handler.busyCount == 0) {
			handler.frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}
}
