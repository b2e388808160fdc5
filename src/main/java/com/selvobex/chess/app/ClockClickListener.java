package com.selvobex.chess.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClockClickListener extends MouseAdapter {
	final GamePanel panel;

	ClockClickListener(GamePanel panel) {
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
