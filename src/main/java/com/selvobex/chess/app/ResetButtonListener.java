package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Resets the game from the new game dialogue.
 */
class ResetButtonListener implements ActionListener {
	final NewGameDialog dialog;
	
	ResetButtonListener(NewGameDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// set the game up again from the current settings
    	dialog.getController().setupGame(dialog.getController().getSettings().getAutoConfig(), null);
    	// The dialog is closed only after setupGame has returned.
    	dialog.close();
	}
}
