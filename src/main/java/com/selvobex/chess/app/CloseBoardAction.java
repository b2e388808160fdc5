/*
 * Action listener that hands the close request to the application's exit confirmation, passing
 * false, and ignores the event.
 */
package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseBoardAction implements ActionListener {

	final MainWindow owner;

	CloseBoardAction(MainWindow owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.application.confirmExit(false);
	}
}
