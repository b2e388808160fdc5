package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleWhiteStrengthAction implements ActionListener {

	final MainWindow owner;

	ToggleWhiteStrengthAction(MainWindow owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The white strength setting follows the current state of showCheckItem.
		owner.application.setWhiteStrength(owner.showCheckItem.getState());
	}
}
