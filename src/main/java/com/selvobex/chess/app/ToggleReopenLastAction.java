package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleReopenLastAction implements ActionListener {

	final MainWindow owner;

	ToggleReopenLastAction(MainWindow owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Reopening the last game follows the current state of animateItem.
		owner.application.setReopenLast(owner.animateItem.getState());
	}
}
