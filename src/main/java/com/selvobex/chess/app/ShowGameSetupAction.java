package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowGameSetupAction implements ActionListener {
	ShowGameSetupAction(MainWindow parent) {
		this.parent = parent;
	}

	/**
	 * Resigns the current game through the application.
	 */
	public final void actionPerformed(ActionEvent ev) {
		parent.application.resign();
	}

	final MainWindow parent;
}
