package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button handler whose single effect is closing the owning analysis panel.
 */
class ClosePanelListener implements ActionListener {

	final AnalysisPanel owner;

	ClosePanelListener(AnalysisPanel analysisPanel) {
		owner = analysisPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.close();
	}

}
