package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReturnButtonListener implements ActionListener {

	final AboutDialog dialog;

	ReturnButtonListener(AboutDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Leaves the dialog open and asks the controller to show the about text.
		dialog.session.showAbout();
	}

}
