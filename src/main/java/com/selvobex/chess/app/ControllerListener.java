package com.selvobex.chess.app;

/**
 * Keeps the game of the session in the controller's startup file, which the next start opens:
 * every change of the game is written there. {@link #release()} writes it a last time and stops
 * listening.
 */
class ControllerListener implements Listener {

	final ChessController controller;

	ControllerListener(ChessController controller) {
		this.controller = controller;
	}

	@Override
	public void onNotify(Notifier source, Object arg) {
		controller.invoke(new SaveFileTask(controller, ChessController.startupFile, null));
	}

	void release() {
		controller.gameSession.removeListener(this);
		new SaveFileTask(controller, ChessController.startupFile, null).run();
	}
}
