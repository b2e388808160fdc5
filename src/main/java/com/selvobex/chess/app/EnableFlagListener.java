package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action handler that asks the frame's application to undo a move, passing true.
 */
class EnableFlagListener implements ActionListener {
	final MainWindow frame;

	EnableFlagListener(MainWindow frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		frame.application.undoMove(true);
	}
}
