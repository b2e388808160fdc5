package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Event-handler for a button that runs the controller with the command from the
 * settings
 */
class StartConfiguredGameListener implements ActionListener {
	
	final GameActionPanel owner;

	/**
	 * Default (internal) implementation
	 * 
	 * @param gameActionPanel
	 *                        in this owner's dialog the button was
	 */
	StartConfiguredGameListener(GameActionPanel gameActionPanel) {
		owner = gameActionPanel;
	}

	/**
	 * Sets up a game with the settings' configuration and no side. Closes this
	 * owner's dialog.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// The command is read from the settings at click time, not when the button was built. null
		// is passed as the side, and the dialog closes only after the setup returns.
		owner.getController().setupGame(owner.getController().getSettings().getGameConfig(), null);
		owner.close();
	}
	
}
