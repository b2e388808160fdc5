/*
 * Action listener that, when fired, asks the parent window's application to claim a draw.
 */
package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FlipBoardAction implements ActionListener {
	FlipBoardAction(MainWindow parent) {
		this.parent = parent;
	}

	public final void actionPerformed(ActionEvent ev) {
		parent.application.claimDraw();
	}

	final MainWindow parent;
}
