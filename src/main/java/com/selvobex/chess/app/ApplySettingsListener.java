/*
 * Handles the apply button of the player settings dialog: it installs an ApplySettingsTask as the
 * dialog's close action and then closes the dialog.
 */
package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplySettingsListener implements ActionListener {
	final PlayerSettingsDialog dialog;

	ApplySettingsListener(PlayerSettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		dialog.setCloseAction(new ApplySettingsTask(this));
		dialog.close();
	}
}
