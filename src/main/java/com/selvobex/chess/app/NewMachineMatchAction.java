package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewMachineMatchAction implements ActionListener {
	NewMachineMatchAction(MainWindow parent) {
		this.parent = parent;
	}

	/**
	 * Starts a new game with the local-machine configuration from settings.
	 */
	public final void actionPerformed(ActionEvent ev) {
		parent.application.setupGame(parent.application.getSettings().getLocalMachineConfig(), null);
	}

	final MainWindow parent;
}
