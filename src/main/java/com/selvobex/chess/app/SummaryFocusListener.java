/*
 * Rebuilds the about dialog's summary HTML each time its window gains focus, so changed settings
 * appear; losing focus does nothing.
 */
package com.selvobex.chess.app;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class SummaryFocusListener implements WindowFocusListener {

	final AboutDialog dialog;

	SummaryFocusListener(AboutDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		dialog.summaryPane.setText(dialog.getSummaryText());
	}

}
