/*
 * Button action for a menu screen: asks that screen's controller to open a game.
 */
package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstButtonListener implements ActionListener {

	final MenuScreen screen;

	FirstButtonListener(MenuScreen screen) {
		this.screen = screen;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		screen.getController().openGame();
	}

}
