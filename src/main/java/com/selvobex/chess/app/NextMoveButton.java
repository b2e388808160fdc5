package com.selvobex.chess.app;

final class NextMoveButton extends SessionStateButton {

	/** Serial id */
	private static final long serialVersionUID = -2702663452166581613L;

	NextMoveButton() {
	}

	/**
	 * Sets the session the component binds to.
	 * 
	 * @param session
	 *            session to bind to
	 */
	@Override
	protected void setSession(ChessController session) {
		super.setSession(session);
		// A new listener is added on every call, so binding the button twice makes one click act
		// twice.
		addActionListener(ActionFactory.nextMoveAction(session));
	}

	@Override
	protected boolean isActive() {
		if (getSession() == null) {
			return false;
		} else {
			// Active only while the cursor is before the last command. With 5 commands, a cursor
			// of 3 enables it and a cursor of 4 does not.
			return getSession().getGame().getCursor() < getSession().getGame().getCommandCount() - 1;
		}
	}
}
