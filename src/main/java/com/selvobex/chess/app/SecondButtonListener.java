/*
 * Installs a close action that claims a draw and then closes the menu screen; the action is set
 * before close is called.
 */
package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondButtonListener implements ActionListener {

	final MenuScreen screen;

	SecondButtonListener(MenuScreen screen) {
		this.screen = screen;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		screen.setCloseAction(new ConfirmTask(this));
		screen.close();
	}

}
