package com.selvobex.chess.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class BoardClickListener extends MouseAdapter {
	final BoardPanel2 panel;

	BoardClickListener(BoardPanel2 panel) {
		super();
		this.panel = panel;
	}

	/**
	 * Any click refreshes the board with both flags set.
	 */
	@Override
	public void mouseClicked(MouseEvent event) {
		this.panel.getBoard().refresh(true, true);
	}
}
