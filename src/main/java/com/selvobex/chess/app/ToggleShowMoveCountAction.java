package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleShowMoveCountAction implements ActionListener {

	final MainWindow owner;

	ToggleShowMoveCountAction(MainWindow owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The move count in the status line follows the current state of showNumbersItem.
		owner.application.setShowMoveCount(owner.showNumbersItem.getState());
	}
}
