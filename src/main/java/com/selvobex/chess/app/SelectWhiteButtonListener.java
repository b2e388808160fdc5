package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * White toggle of the player settings dialog: it selects white, deselects black and repaints, so
 * getSelectedSide then reports white.
 */
class SelectWhiteButtonListener implements ActionListener {
	final PlayerSettingsDialog dialog;

	SelectWhiteButtonListener(PlayerSettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		dialog.whiteButton.setSelected(true);
		dialog.blackButton.setSelected(false);
		dialog.repaint();
	}
}
