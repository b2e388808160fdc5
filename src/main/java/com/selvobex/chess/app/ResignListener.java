package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Event-Handler for a button that restarts the game
 */
class ResignListener implements ActionListener {

	final GameActionPanel owner;

	/**
	 * Default (internal) implementation
	 * 
	 * @param gameActionPanel
	 *                        in this panel the button was
	 */
	ResignListener(GameActionPanel gameActionPanel) {
		owner = gameActionPanel;
	}

	/**
	 * Restarts the game in this owner's controller and closes the dialog
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// The restart runs first, then the panel closes. No other state is touched here.
		owner.getController().restartGame();
		owner.close();
	}
	
}
