/*
 * Runnable that makes the owner's frame visible and then brings it to the front.
 */
package com.selvobex.chess.app;

class ShowWindowRunnable implements Runnable {

	final MainWindow owner;

	ShowWindowRunnable(MainWindow owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.getFrame().setVisible(true);
		owner.getFrame().toFront();
	}
}
