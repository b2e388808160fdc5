package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handler for the summary dialog's button; it only closes the dialog.
 */
class SummaryButtonListener implements ActionListener {

	final SummaryPanel owner;

	SummaryButtonListener(SummaryPanel overPanel) {
		owner = overPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.close();
	}

}
