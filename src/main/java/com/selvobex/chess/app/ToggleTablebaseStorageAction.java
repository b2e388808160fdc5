package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleTablebaseStorageAction implements ActionListener {

	final MainWindow owner;

	ToggleTablebaseStorageAction(MainWindow owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The tablebase storage setting follows the current state of soundItem.
		owner.application.setTablebaseStorage(owner.soundItem.getState());
	}
}
