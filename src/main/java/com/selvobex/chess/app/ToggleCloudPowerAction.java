package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleCloudPowerAction implements ActionListener {

	final MainWindow owner;

	ToggleCloudPowerAction(MainWindow owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The cloud power setting follows the current state of showLabelsItem.
		owner.application.setCloudPower(owner.showLabelsItem.getState());
	}
}
