package com.selvobex.chess.app;

/**
 * Loads the board skin of the panel's current variant in the background. The load is without the
 * alternate size, so the panel drops its result once a theme change has loaded newer images.
 */
class ImageReloadTask implements Runnable {

	final BoardPanel panel;

	ImageReloadTask(BoardPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		panel.loadImages(panel.getResult(), false);
	}
}
