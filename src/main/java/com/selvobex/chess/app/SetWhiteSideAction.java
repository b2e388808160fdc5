/*
 * Action listener that asks the parent window's application to show the squares controlled by
 * white.
 */
package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetWhiteSideAction implements ActionListener {
	SetWhiteSideAction(MainWindow parent) {
		this.parent = parent;
	}

	public final void actionPerformed(ActionEvent ev) {
		parent.application.showControlledSquares(SideColor.white);
	}

	final MainWindow parent;
}
