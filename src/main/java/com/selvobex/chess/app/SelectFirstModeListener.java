package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * First mode button of the setup dialog: it leaves only networkButton selected, enables both
 * advice buttons and then calls selectAdvice. StartGameTask later derives the player types from
 * the advice and side buttons.
 */
class SelectFirstModeListener implements ActionListener {
	final GameSetupDialog dialog;

	SelectFirstModeListener(GameSetupDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		dialog.networkButton.setSelected(true);
		dialog.localUserButton.setSelected(false);
		dialog.localMachineButton.setSelected(false);
		dialog.adviceUserButton.setEnabled(true);
		dialog.adviceMachineButton.setEnabled(true);
		dialog.selectAdvice();
	}
}
