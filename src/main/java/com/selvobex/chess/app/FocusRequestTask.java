/*
 * Deferred step that moves focus to the button once the caret reaches position 19, unless the
 * listener's ignore flag is set, and then clears the flag.
 */
package com.selvobex.chess.app;

class FocusRequestTask implements Runnable {
	FocusRequestTask(InputFieldListener parent) {
		this.parent = parent;
	}

	public void run() {
		if (parent.field.getCaretPosition() == 19 && !parent.ignoreNextUpdate)
			parent.button.requestFocusInWindow();
		parent.ignoreNextUpdate = false;
	}

	final InputFieldListener parent;
}
