/*
 * Rebuilds the help menu's items each time this menu opens, so the reconnect item and the
 * auto-check tick reflect the current settings.
 */
package com.selvobex.chess.app;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

class EditMenuListener implements MenuListener {

	final MainWindow owner;

	EditMenuListener(MainWindow owner) {
		this.owner = owner;
	}

	@Override
	public void menuSelected(MenuEvent e) {
		// Clearing first keeps items from piling up across openings.
		owner.helpMenu.removeAll();
		owner.helpMenu.add(owner.getLoadItem());
		owner.helpMenu.add(owner.getNewGameItem());
		owner.helpMenu.add(owner.getRestartItem());
		owner.helpMenu.add(owner.getResignItem());
		// The reconnect item is added only when settings hold a last source.
		if (owner.application.getSettings().getLastSource() != null) {
			owner.helpMenu.add(owner.getReconnectItem());
		}
		owner.helpMenu.addSeparator();
		owner.helpMenu.add(owner.getAboutAppItem());
    owner.helpMenu.addSeparator();
    owner.helpMenu.add(owner.getAutoCheckItem());
    // The tick is copied from the DEBUG_KEY setting on every opening, so a change made elsewhere
    // shows up the next time the menu opens.
    owner.getAutoCheckItem().setState(owner.application.getSettings().getBoolean(SettingKeys.DEBUG_KEY));
  }

	@Override
	public void menuDeselected(MenuEvent e) {
	}

	@Override
	public void menuCanceled(MenuEvent e) {
	}
}
