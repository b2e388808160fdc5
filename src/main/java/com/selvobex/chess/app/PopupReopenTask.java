/*
 * Deferred task that reopens the listener's menu by clicking it if its popup is not showing, then
 * clears the frame's refreshPending flag.
 */
package com.selvobex.chess.app;

class PopupReopenTask implements Runnable {
	PopupReopenTask(MenuSelectionListener parent) {
		this.parent = parent;
	}
	public void run() {
		if (!parent.menu.isPopupMenuVisible())
			parent.menu.doClick();
		parent.frame.refreshPending = false;
	}

	final MenuSelectionListener parent;
}
