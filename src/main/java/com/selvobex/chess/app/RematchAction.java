package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RematchAction implements ActionListener {
	final ResultDialog outer;

	RematchAction(ResultDialog outer) {
		this.outer = outer;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// The close action is cleared first so RestartTask is no longer attached when the dialog
		// closes after the restart.
		outer.setCloseAction(null);
		outer.game.restartGame();
		outer.close();
	}
}
