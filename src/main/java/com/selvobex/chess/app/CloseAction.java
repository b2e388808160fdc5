package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Dismiss button handler that only closes the result dialog.
 */
class CloseAction implements ActionListener {
	final ResultDialog outer;

	CloseAction(ResultDialog outer) {
		this.outer = outer;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		outer.close();
	}
}
