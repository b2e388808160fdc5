package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowOptionsAction implements ActionListener {

	final MainWindow owner;

	ShowOptionsAction(MainWindow owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Shows the options summary. The event is not used.
		owner.application.showOptions();
	}
}
