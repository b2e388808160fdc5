package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Event-Handler for a button that closes a dialog without further impact
 */
class CloseListener implements ActionListener {
	
	final GameActionPanel owner;

	/**
	 * Default (internal) implementation
	 * 
	 * @param gameActionPanel
	 *                        in this panel the button was
	 */
	CloseListener(GameActionPanel gameActionPanel) {
		owner = gameActionPanel;
	}

	/**
	 * Closes this owner's dialog
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Unlike the other buttons of this panel, this one invokes nothing on the controller.
		owner.close();
	}

}
