package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Second mode button: it leaves only localUserButton selected, forces the advice choice to the
 * user button and disables the machine one. StartGameTask checks localUserButton first, so this
 * mode always makes both players LocalUser.
 */
class SelectSecondModeListener implements ActionListener {
	final GameSetupDialog dialog;

	SelectSecondModeListener(GameSetupDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		dialog.localUserButton.setSelected(true);
		dialog.networkButton.setSelected(false);
		dialog.localMachineButton.setSelected(false);
		dialog.adviceUserButton.setEnabled(true);
		dialog.adviceUserButton.setSelected(true);
		dialog.adviceMachineButton.setSelected(false);
		dialog.adviceMachineButton.setEnabled(false);
	}
}
