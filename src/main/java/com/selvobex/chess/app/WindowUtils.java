package com.selvobex.chess.app;

import java.awt.Window;

final class WindowUtils {

	private WindowUtils() {
	}

	/**
	 * Disposes the window, then runs the action, if any, on the calling thread.
	 */
	static void dispose(Window window, Runnable action) {
		window.dispose();
		if (action != null) {
			action.run();
		}
	}
}
