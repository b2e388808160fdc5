/*
 * Action listener that asks the application to show its about information.
 */
package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowHelpAction implements ActionListener {

	final MainWindow owner;

	ShowHelpAction(MainWindow owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.application.showAbout();
	}
}
