package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleGlimpseAction implements ActionListener {

	final MainWindow owner;

	ToggleGlimpseAction(MainWindow owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The glimpse setting follows the current state of flipBoardItem.
		owner.application.setGlimpse(owner.flipBoardItem.getState());
	}
}
