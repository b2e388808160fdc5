package com.selvobex.chess.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClockClickListener extends MouseAdapter {
	final BoardPanel2 panel;

	ClockClickListener(BoardPanel2 panel) {
		super();
		this.panel = panel;
	}

	/**
	 * Any click on the clock calls checkActive(true).
	 */
	@Override
	public void mouseClicked(MouseEvent event) {
		this.panel.controller.checkActive(true);
	}
}
