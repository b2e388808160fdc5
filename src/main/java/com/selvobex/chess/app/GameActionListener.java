package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Click handler that NewGameButton attaches; it calls pauseGame on the controller it was given.
 */
class GameActionListener implements ActionListener {
	final ChessController game;

	GameActionListener(NewGameButton button, ChessController controller) {
		game = controller;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		game.pauseGame();
	}
}
