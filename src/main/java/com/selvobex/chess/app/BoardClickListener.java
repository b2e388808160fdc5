package com.selvobex.chess.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class BoardClickListener extends MouseAdapter {
	final GamePanel panel;

	BoardClickListener(GamePanel panel) {
		super();
		this.panel = panel;
	}

	/**
	 * Any click beside the board clears its selection, hover included, and repaints it whole.
	 */
	@Override
	public void mouseClicked(MouseEvent event) {
		this.panel.getBoard().clearSelection(true, true);
	}
}
