/*
 * Lets Enter submit the import dialog by clicking its submit button, but only while that button is
 * enabled.
 */
package com.selvobex.chess.app;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyListener extends KeyAdapter {
	EnterKeyListener(ImportGamePanel parent) {
		this.parent = parent;
	}

	public void keyPressed(KeyEvent ev) {
		if (ev.getKeyCode() == KeyEvent.VK_ENTER && parent.submitButton.isEnabled())
			parent.submitButton.doClick();
	}

	final ImportGamePanel parent;
}
