package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewTimedTwoPlayerGameAction implements ActionListener {
	NewTimedTwoPlayerGameAction(MainWindow parent) {
		this.parent = parent;
	}

	/**
	 * Starts a new game with the user-timed configuration from settings.
	 */
	public final void actionPerformed(ActionEvent ev) {
		parent.application.setupGame(parent.application.getSettings().getUserTimedConfig(), null);
	}

	final MainWindow parent;
}
