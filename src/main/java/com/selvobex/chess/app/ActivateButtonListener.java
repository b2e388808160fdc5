/*
 * Closes the about dialog when its button is pressed; it holds only the dialog it was created for.
 */
package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActivateButtonListener implements ActionListener {

	final AboutDialog dialog;

	ActivateButtonListener(AboutDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.close();
	}

}
