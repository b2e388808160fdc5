package com.selvobex.chess.app;

class ShowWindowTask implements Runnable {
	final BaseDialog dialog;

	ShowWindowTask(DialogManager manager, BaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		// A dialog closed before its turn (DismissTask) stays closed.
		if (this.dialog.closed) return;
		// Shows the dialog when this runnable is run.
		this.dialog.setVisible(true);
	}
}
