/*
 * Listener for the time checkbox: it syncs the dialog's time spinners and labels with the checkbox
 * state, then moves keyboard focus to the OK button.
 */
package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetupActionListener implements ActionListener {
	
	final GameSetupDialog owner;
	
	SetupActionListener(GameSetupDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(final ActionEvent ae) {
		owner.updateSpinnersEnabled();
		owner.okButton.requestFocusInWindow();
	}

}
