package com.selvobex.chess.app;

import javax.swing.SwingUtilities;

/**
 * Closes a dialog; off the event dispatch thread the close is handed to it.
 */
class DismissTask implements Runnable {
	final BaseDialog dialog;

	DismissTask(BaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		if (SwingUtilities.isEventDispatchThread()) {
			dialog.close();
		} else {
			SwingUtilities.invokeLater(this);
		}
	}
}
