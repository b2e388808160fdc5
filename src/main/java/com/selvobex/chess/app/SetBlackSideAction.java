package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetBlackSideAction implements ActionListener {

	final MainWindow owner;

	SetBlackSideAction(MainWindow owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Makes black the user's side. The event is not used.
		owner.application.setUserColor(SideColor.black);
	}
}
