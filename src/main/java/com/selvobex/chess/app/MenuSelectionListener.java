/*
 * When its menu is selected, schedules a PopupReopenTask on the event thread. It sets the frame's
 * refreshPending flag first, so further selections schedule nothing while the flag stays set.
 */
package com.selvobex.chess.app;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

class MenuSelectionListener implements MenuListener {
	final JMenu menu;
	final MainWindow frame;

	MenuSelectionListener(MainWindow frame, JMenu menu) {
		this.frame = frame;
		this.menu = menu;
	}

	@Override
	public void menuSelected(MenuEvent event) {
		if (!frame.refreshPending) {
			frame.refreshPending = true;
			SwingUtilities.invokeLater(new PopupReopenTask(this));
		}

	}

	@Override
	public void menuDeselected(MenuEvent event) {
	}

	@Override
	public void menuCanceled(MenuEvent event) {
	}
}
