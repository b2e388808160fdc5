/*
 * Installed as a close action by SecondButtonListener; asks the menu screen's controller to claim
 * a draw.
 */
package com.selvobex.chess.app;

class ConfirmTask implements Runnable {

	final SecondButtonListener listener;

	ConfirmTask(SecondButtonListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.screen.getController().claimDraw();
	}

}
