package com.selvobex.chess.app;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Puts the focus into the code field of the {@link ImportGamePanel} when the panel is shown. */
class ImportPanelComponentListener extends ComponentAdapter {

	final ImportGamePanel panel;

	ImportPanelComponentListener(ImportGamePanel panel) {
		this.panel = panel;
	}

	@Override
	public void componentShown(ComponentEvent event) {
		panel.inputField.requestFocusInWindow();
	}
}
