/*
 * Rebuilds the view menu each time it opens. It adds the two play-side items, then the local and
 * white user/machine pairs, with the white pair placed before the local pair when the side setting
 * is black and after it when white, and ends with the settings item. Check states follow the side
 * setting and the saved position's black and white sources. While the menu is open a refresh timer
 * runs, and closing or cancelling stops it and clears any side highlight.
 */
package com.selvobex.chess.app;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

class GameMenuListener implements MenuListener {
	GameMenuListener(MainWindow parent) {
		this.parent = parent;
	}

	public void menuSelected(MenuEvent ev) {
		// Clearing first keeps repeated openings from stacking duplicate items.
		parent.viewMenu.removeAll();
		parent.viewMenu.add(parent.getPlayWhiteItem());
		parent.viewMenu.add(parent.getPlayBlackItem());

		parent.viewMenu.addSeparator();

		SideColor sideToMove = parent.application.getSettings().getColor(SettingKeys.SIDE_KEY);
		// Play-white is checked when the side setting is white, play-black otherwise.
		boolean sideIsWhite = SideColor.white == sideToMove;
		parent.getPlayWhiteItem().setSelected(sideIsWhite);
		parent.getPlayBlackItem().setSelected(!sideIsWhite);

		if (sideToMove == SideColor.black) {
			parent.viewMenu.add(parent.getWhiteUserItem());
			parent.viewMenu.add(parent.getWhiteMachineItem());
			parent.viewMenu.addSeparator();
		}

		parent.viewMenu.add(parent.getLocalUserItem());
		parent.viewMenu.add(parent.getLocalMachineItem());

		parent.viewMenu.addSeparator();

		if (sideToMove == SideColor.white) {
			parent.viewMenu.add(parent.getWhiteUserItem());
			parent.viewMenu.add(parent.getWhiteMachineItem());
			parent.viewMenu.addSeparator();
		}

		boolean frontLocal = parent.application.getGame().getSavedPosition().getBlackSource() == PlayerType.LocalMachine;
		parent.localUserItem.setSelected(!frontLocal);
		parent.localMachineItem.setSelected(frontLocal);

		frontLocal = parent.application.getGame().getSavedPosition().getWhiteSource() == PlayerType.LocalMachine;
		parent.whiteUserItem.setSelected(!frontLocal);
		parent.whiteMachineItem.setSelected(frontLocal);

		parent.viewMenu.add(parent.getSettingsItem());
		// The timer is started only when a real event is passed; a call with null just rebuilds
		// and rechecks the items.
		if (ev != null)
			parent.refreshTimer.start();
	}

	public void menuDeselected(MenuEvent ev) {
		parent.refreshTimer.stop();
		parent.application.highlightSide(null);
	}

	public void menuCanceled(MenuEvent ev) {
		menuDeselected(ev);
	}

	final MainWindow parent;
}
