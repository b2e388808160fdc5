package com.selvobex.chess.app;

/**
 * Keeps the game of the session for the next start: {@link #release()}, run when the state is
 * saved on exit, stops listening and writes the game to the controller's startup file, which the
 * next start opens, if it has changed meanwhile.
 */
class ControllerListener implements Listener {

	final ChessController controller;
	private boolean changed;

	ControllerListener(ChessController controller) {
		this.controller = controller;
	}

	@Override
	public void onNotify(Notifier source, Object arg) {
		changed = true;
	}

	void release() {
		controller.gameSession.removeListener(this);
		if (changed) {
			changed = false;
			new SaveFileTask(controller, ChessController.startupFile, null).run();
		}
	}
}
