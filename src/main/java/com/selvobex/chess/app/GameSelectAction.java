/*
 * Button handler on the game selection page: applies its engine options with the stored analysis
 * type index through the page's controller, then closes the page.
 */
package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GameSelectAction implements ActionListener {

	final int index;
	final EngineOptions entry;
	final GameSelectPage page;

	GameSelectAction(GameSelectPage page, int index, EngineOptions entry) {
		this.page = page;
		this.index = index;
		this.entry = entry;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		page.getController().applySettings(index, entry);
		page.close();
	}
}
