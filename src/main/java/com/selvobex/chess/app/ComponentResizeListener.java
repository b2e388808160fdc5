package com.selvobex.chess.app;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * A resize rebuilds the dialog's components and with them defaultButton; the root pane follows
 * the new button, also when the dialog is first shown.
 */
class ComponentResizeListener extends ComponentAdapter {
	final BaseDialog dialog;

	ComponentResizeListener(BaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		dialog.getRootPane().setDefaultButton(dialog.defaultButton);
	}

	@Override
	public void componentShown(ComponentEvent e) {
		dialog.getRootPane().setDefaultButton(dialog.defaultButton);
	}
}
