/*
 * Validates the import field on every document change. Text longer than 19 characters is queued to
 * be cut back, and the submit button is enabled only while the text passes GameCodeUtil.isValid.
 */
package com.selvobex.chess.app;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class InputFieldListener implements DocumentListener {
	InputFieldListener(ImportGamePanel parent, JTextField inputField, JComponent button) {
		this.parent = parent;
		this.field = inputField;
		this.button = button;
	}

	public void removeUpdate(DocumentEvent ev) {
		validateInput();
	}

	public void insertUpdate(DocumentEvent ev) {
		validateInput();
	}

	public void changedUpdate(DocumentEvent ev) {
		validateInput();
	}

	private void validateInput() {
		String s = field.getText();
		int n = s.length();
		// A document cannot be changed inside its own notification, so TextUpdateTask applies the
		// correction later. It uses the trimmed text if that is a valid code, otherwise the first
		// 19 characters, with the caret shifted by the overflow, e.g. 21 characters with the caret
		// at 5 gives 7.
		if (n > 19) {
			String trimmed = s.trim();
			String s2 = GameCodeUtil.isValid(trimmed) ? trimmed : s.substring(0, 19);
			int caret = field.getCaretPosition() + s.length() - 19;
			javax.swing.SwingUtilities.invokeLater(new TextUpdateTask(this, s2, trimmed, caret));
		}

		if (GameCodeUtil.isValid(s)) {
			parent.submitButton.setEnabled(true);
			// Focus moves only after pending updates run; FocusRequestTask checks the caret first.
			javax.swing.SwingUtilities.invokeLater(new FocusRequestTask(this));
		} else {
			parent.submitButton.setEnabled(false);
		}
	}

	/**
	 * Set by TextUpdateTask when it moves the caret, so the next FocusRequestTask skips moving
	 * focus and then clears it.
	 */
	boolean ignoreNextUpdate;
	final JTextField field;
	final JComponent button;
	final ImportGamePanel parent;
}
