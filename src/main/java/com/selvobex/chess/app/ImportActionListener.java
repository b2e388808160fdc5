/*
 * On submit, sets an ImportTask as the dialog's close action and then closes the dialog; the task
 * reads the input field when it runs.
 */
package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportActionListener implements ActionListener {
	ImportActionListener(ImportGamePanel parent) {
		this.parent = parent;
	}

	public void actionPerformed(ActionEvent ev) {
		parent.setCloseAction(new ImportTask(this));
		parent.close();
	}

	final ImportGamePanel parent;
}
