/*
 * Close action that passes the input field's current text to the controller's startSearch.
 */
package com.selvobex.chess.app;

class ImportTask implements Runnable {

	ImportTask(ImportActionListener parent) {
		this.parent = parent;
	}

	public void run() {
		parent.parent.controller.startSearch(parent.parent.inputField.getText());
	}

	final ImportActionListener parent;
}
