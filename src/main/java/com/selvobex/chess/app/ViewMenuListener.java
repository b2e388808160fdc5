/*
 * Menu listener that sets the pause item's selected state from the view's analysis mode each time
 * the menu opens; deselecting or cancelling the menu does nothing.
 */
package com.selvobex.chess.app;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

class ViewMenuListener implements MenuListener {

	final MainWindow owner;

	ViewMenuListener(MainWindow owner) {
		this.owner = owner;
	}

	@Override
	public void menuSelected(MenuEvent e) {
		owner.getPauseItem().setSelected(owner.application.getView().isAnalysisMode());
	}

	@Override
	public void menuDeselected(MenuEvent e) {
	}

	@Override
	public void menuCanceled(MenuEvent e) {
	}
}
