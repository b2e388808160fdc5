package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JList;

class ItemSelectionListener implements ActionListener {

	final JList list;
	final ItemListPanel owner;

	ItemSelectionListener(ItemListPanel listPanel, JList list) {
		owner = listPanel;
		this.list = list;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		GameRecord listState = (GameRecord) list.getSelectedValue();
		// When nothing is selected this stays null. The close action is then set to null, and the
		// dialog still closes.
		DispatchRunnable action = null;
		if (listState != null) {
			action = new DispatchRunnable(this, listState);
		}
		owner.setCloseAction(action);
		owner.close();
	}

}
