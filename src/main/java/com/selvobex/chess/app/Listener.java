package com.selvobex.chess.app;

/** Receives the notifications of a {@link Notifier} it was added to. */
public interface Listener {

	/**
	 * Called for each notification.
	 * 
	 * @param source the {@link Notifier} that notified
	 * @param arg    what changed, or {@code null}
	 */
	void onNotify(Notifier source, Object arg);
}
