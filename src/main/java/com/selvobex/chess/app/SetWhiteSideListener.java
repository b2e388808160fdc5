package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetWhiteSideListener implements ActionListener {
	final MainWindow frame;

	SetWhiteSideListener(MainWindow frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Menu action that passes a fixed white side to setUserColor on the application.
		frame.application.setUserColor(SideColor.white);
	}
}
