package com.selvobex.chess.app;

/** State button which listens to the game of its session and is enabled while {@link #isActive()} holds. */
abstract class SessionStateButton extends StateButton {

	private static final long serialVersionUID = 2460420467322074363L;

	@Override
	protected void setSession(ChessController session) {
		super.setSession(session);
		// Registers with the game first so that later game events keep the enabled state current.
		session.getGame().addListener(this);
		// Null arguments are enough because the state depends only on isActive.
		onNotify(null, null);
	}

	@Override
	public void onNotify(Notifier notifier, Object event) {
		if (isActive()) {
			setEnabled(true);
		} else {
			setEnabled(false);
		}
	}

	/** Returns whether the button should be active. */
	protected abstract boolean isActive();

}
