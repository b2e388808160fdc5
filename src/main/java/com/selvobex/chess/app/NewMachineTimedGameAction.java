/*
 * Starts a new game from the settings' machine timed configuration, passing null as the second
 * argument of setupGame.
 */
package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewMachineTimedGameAction implements ActionListener {
	NewMachineTimedGameAction(MainWindow parent) {
		this.parent = parent;
	}

	public final void actionPerformed(ActionEvent ev) {
		parent.application.setupGame(parent.application.getSettings().getMachineTimedConfig(), null);
	}

	final MainWindow parent;
}
