package com.selvobex.chess.app;

/**
 * Follows the opening of a game: the game goes on with the players of its setup.
 */
class ReopenTask implements Runnable {

	final OpenResultTask outer;

	ReopenTask(OpenResultTask outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		this.outer.controller.loadGame(this.outer.controller.gameSession.getSavedPosition());
	}
}
