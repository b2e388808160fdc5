package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowArrowsToggleAction implements ActionListener {

	final MainWindow owner;

	ShowArrowsToggleAction(MainWindow owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Arrow display follows the current state of animateItem.
		owner.application.setShowArrows(owner.animateItem.getState());
	}
}
