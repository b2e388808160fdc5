package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SyncMenuItemListener implements ActionListener {
	final MainWindow frame;

	SyncMenuItemListener(MainWindow frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// The check mark shows whatever state toggleAnalysis returns, so menu and application stay
		// in step.
		frame.pauseItem.setState(frame.application.toggleAnalysis());
	}
}
