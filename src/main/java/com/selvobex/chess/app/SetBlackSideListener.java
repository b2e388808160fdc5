package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetBlackSideListener implements ActionListener {
	final MainWindow frame;

	SetBlackSideListener(MainWindow frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Menu action that passes a fixed black side to showSideOverlay on the application.
		frame.application.showSideOverlay(SideColor.black);
	}
}
