package com.selvobex.chess.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Turns a click on the piece strip into a promotion move, hands that move to the controller and
 * closes the dialog.
 */
class PieceChooserMouseListener extends MouseAdapter {
	final PieceChooserPanel panel;

	PieceChooserMouseListener(PieceChooserPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public void mousePressed(MouseEvent event) {
		// Each cell is scale(50) * 2 wide, and cell 0 maps to ordinal 1, matching the panel's
		// drawing. For example, x 250 with 100-pixel cells gives ordinal 3.
		int index = event.getX() / (panel.dialog.scale(50) * 2) + 1;
		MoveSpec move = panel.dialog.targetSquare.withPromotion(PieceType.valuesCopy()[index]);
		panel.dialog.game.handleMove(move);
		panel.dialog.close();
	}
}
