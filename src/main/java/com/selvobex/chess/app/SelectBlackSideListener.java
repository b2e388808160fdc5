package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Black button of the game setup dialog: it swaps the button selection and records black as
 * playerColor, which StartGameTask passes to setupGame. It then refreshes the color label and
 * repaints.
 */
class SelectBlackSideListener implements ActionListener {
	final GameSetupDialog dialog;

	SelectBlackSideListener(GameSetupDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		dialog.blackButton.setSelected(true);
		dialog.whiteButton.setSelected(false);
		dialog.playerColor = SideColor.black;
		dialog.updateColorLabel();
		dialog.repaint();
	}
}
