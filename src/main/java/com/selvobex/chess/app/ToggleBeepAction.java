package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleBeepAction implements ActionListener {

	final MainWindow owner;

	ToggleBeepAction(MainWindow owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The beep setting follows showHintsItem's state after the click.
		owner.application.setBeep(owner.showHintsItem.getState());
	}
}
