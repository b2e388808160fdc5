package com.selvobex.chess.app;

import javax.swing.JLabel;

final class StatusLabel extends JLabel implements Listener {

	/** Serial id */
	private static final long serialVersionUID = -7465535273940796878L;

	private final ChessController game;

	private StatusLabel(ChessController game) {
		this.game = game;
	}

	/**
	 * Registration happens here and not in the constructor. Until the first notification the label
	 * has no text.
	 */
	static StatusLabel create(ChessController game) {
		StatusLabel status = new StatusLabel(game);
		game.getView().getStatusBar().addListener(status);
		return status;
	}

	@Override
	public void onNotify(Notifier emitter, Object args) {
		// The notification arguments are ignored and the current text is always re-read from the
		// notifier.
		setText((String) game.getView().getStatusBar().getValue());
	}

}
