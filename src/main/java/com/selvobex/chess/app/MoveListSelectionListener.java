/*
 * Sends the user's choice in the list to the controller as the new move index, acting only once
 * the selection stops adjusting and ignoring a cleared selection (-1).
 */
package com.selvobex.chess.app;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class MoveListSelectionListener implements ListSelectionListener {
	final MoveList list;

	MoveListSelectionListener(MoveList list) {
		this.list = list;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (!e.getValueIsAdjusting()) {
			int i = list.getSelectedIndex();
			if (i != -1) {
				list.controller.selectMove(i);
				list.ensureIndexIsVisible(i);
			}
		}
	}
}
