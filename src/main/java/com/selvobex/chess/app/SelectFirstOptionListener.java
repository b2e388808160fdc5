package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selects the user advice button over the machine one. Only while networkButton is selected is
 * this button also stored as selectedAdviceButton. StartGameTask reads the selection to decide
 * which player type goes first.
 */
class SelectFirstOptionListener implements ActionListener {
	final GameSetupDialog dialog;

	SelectFirstOptionListener(GameSetupDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		dialog.adviceUserButton.setSelected(true);
		dialog.adviceMachineButton.setSelected(false);
		if (dialog.networkButton.isSelected()) {
			dialog.selectedAdviceButton = dialog.adviceUserButton;
		}

	}
}
