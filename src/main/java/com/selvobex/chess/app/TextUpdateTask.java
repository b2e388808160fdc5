/*
 * Applies InputFieldListener's deferred correction by setting the text. When s is not the same
 * object as the trimmed text and the caret target is below 19, it also moves the caret and flags
 * the next focus check to be skipped.
 */
package com.selvobex.chess.app;

class TextUpdateTask implements Runnable {
	TextUpdateTask(InputFieldListener parent, String s, String s2, int i) {
		this.parent = parent;
		this.s = s;
		this.s2 = s2;
		this.i = i;
	}

	public void run() {
		parent.field.setText(s);
		if (s != s2 && i < 19) {
			parent.ignoreNextUpdate = true;
			parent.field.setCaretPosition(i);
		}
	}

	final InputFieldListener parent;
	final String s;
	final String s2;
	final int i;
}
