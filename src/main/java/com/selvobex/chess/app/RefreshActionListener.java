package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button handler that only asks the owner's controller to copy its log.
 */
class RefreshActionListener implements ActionListener {

	final AnalysisPanel owner;

	RefreshActionListener(AnalysisPanel analysisPanel) {
		owner = analysisPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.getController().openLogLink();
	}

}
