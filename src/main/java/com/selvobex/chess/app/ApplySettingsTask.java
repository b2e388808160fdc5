/*
 * Runs after the player settings dialog closes and moves the game to the position chosen there.
 */
package com.selvobex.chess.app;

class ApplySettingsTask implements Runnable {
	final ApplySettingsListener listener;

	ApplySettingsTask(ApplySettingsListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		int currentMove = listener.dialog.game.getGame().getFullMoveNumber();
		// MoveNumbers.plyIndex combines the spinner value with the selected side. selectBranch is
		// called only when the result differs from the game's current full-move number, so an
		// unchanged choice does nothing.
		int targetMove = MoveNumbers.plyIndex(((Integer)listener.dialog.levelSpinner.getValue()), listener.dialog.getSelectedSide());
		if (targetMove != currentMove) {
			listener.dialog.game.selectBranch(targetMove);
		}

	}
}
