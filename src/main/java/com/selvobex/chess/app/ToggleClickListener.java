/*
 * On click, disables the toggle before calling finishTurn, so further clicks fire nothing until
 * the view's enabled value re-enables it through SettingsToggleButton.onNotify.
 */
package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleClickListener implements ActionListener {
	ToggleClickListener(SettingsToggleButton toggle, ChessController controller) {
		this.toggle = toggle;
		this.controller = controller;
	}

	public void actionPerformed(ActionEvent ev) {
		toggle.setEnabled(false);
		controller.finishTurn();
	}

	final ChessController controller;
	final SettingsToggleButton toggle;
}
