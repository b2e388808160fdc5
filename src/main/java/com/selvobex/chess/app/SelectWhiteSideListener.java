package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * White button of the game setup dialog: it swaps the button selection and records white as
 * playerColor, which StartGameTask passes to setupGame. It then refreshes the color label and
 * repaints.
 */
class SelectWhiteSideListener implements ActionListener {
	final GameSetupDialog dialog;

	SelectWhiteSideListener(GameSetupDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		dialog.whiteButton.setSelected(true);
		dialog.blackButton.setSelected(false);
		dialog.playerColor = SideColor.white;
		dialog.updateColorLabel();
		dialog.repaint();
	}
}
