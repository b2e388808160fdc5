package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Third mode button: it leaves only localMachineButton selected, forces the advice choice to the
 * machine button and disables the user one. StartGameTask checks localMachineButton second and
 * then makes both players LocalMachine.
 */
class SelectThirdModeListener implements ActionListener {
	final GameSetupDialog dialog;

	SelectThirdModeListener(GameSetupDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		dialog.localMachineButton.setSelected(true);
		dialog.localUserButton.setSelected(false);
		dialog.networkButton.setSelected(false);
		dialog.adviceUserButton.setSelected(false);
		dialog.adviceUserButton.setEnabled(false);
		dialog.adviceMachineButton.setEnabled(true);
		dialog.adviceMachineButton.setSelected(true);
	}
}
