/*
 * Fills the import dialog's input field from the system clipboard when the user makes a popup
 * gesture on it, but only with text that GameCodeUtil.isValid accepts after trimming.
 */
package com.selvobex.chess.app;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

class ClipboardPasteListener extends MouseAdapter {
	ClipboardPasteListener(ImportGamePanel parent) {
		this.parent = parent;
	}

	/**
	 * Both press and release are checked because platforms differ in which of the two events
	 * reports the popup trigger.
	 */
	public void mousePressed(MouseEvent ev) {
		if (ev.isPopupTrigger())
			pasteFromClipboard(ev);
	}

	public void mouseReleased(MouseEvent ev) {
		if (ev.isPopupTrigger())
			pasteFromClipboard(ev);
	}

	private void pasteFromClipboard(MouseEvent ev) {
		Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
		Object o;
		// If the clipboard holds no string or cannot be read, the paste is dropped and the field
		// keeps its text.
		try {
			o = cb.getData(DataFlavor.stringFlavor);
		} catch (UnsupportedFlavorException ex) {
			return;
		} catch (IOException ex) {
			return;
		}

		if (!(o instanceof String))
			return;
		String s = o.toString().trim();
		if (GameCodeUtil.isValid(s))
			parent.inputField.setText(s);
	}

	final ImportGamePanel parent;
}
