package com.selvobex.chess.app;

import java.awt.Window;

import javax.swing.SwingUtilities;

final class WindowUtils {

	private WindowUtils() {
	}

	/**
	 * Disposes the window, then runs the action, if any, on the event thread after the window's
	 * closed event, once the dialog manager has released the closed dialog's busy count.
	 */
	static void dispose(Window window, Runnable action) {
		window.dispose();
		if (action != null) {
			SwingUtilities.invokeLater(action);
		}
	}
}
