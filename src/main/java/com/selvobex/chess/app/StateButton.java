package com.selvobex.chess.app;

import javax.swing.JButton;

/** Represents a button which keeps a reference to a {@link ChessController}. */
abstract class StateButton extends JButton implements Listener {

	private static final long serialVersionUID = -6591572368661696273L;

	/**
	 * Null until setSession is called, so getSession returns null before then.
	 */
	private ChessController session;

	StateButton() {
		// Starts disabled; SessionStateButton re-evaluates the state once a session is set.
		setEnabled(false);
		setBackground(UiConstants.BACKGROUND_COLOR);
		setOpaque(false);
	}

	/** Stores the specified session for future reference. */
	protected void setSession(ChessController session) {
		this.session = session;
	}

	ChessController getSession() {
		return session;
	}

}
