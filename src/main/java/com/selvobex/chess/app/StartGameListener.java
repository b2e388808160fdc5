package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Start button of the setup dialog: it installs a StartGameTask as the close action and closes the
 * dialog, leaving game setup to that task.
 */
class StartGameListener implements ActionListener {
	final GameSetupDialog dialog;

	StartGameListener(GameSetupDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		dialog.setCloseAction(new StartGameTask(this));
		dialog.close();
	}
}
