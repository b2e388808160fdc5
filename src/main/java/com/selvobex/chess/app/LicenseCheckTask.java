package com.selvobex.chess.app;

/** Task which enqueues the pending text screen of the session while its counter is zero. */
public class LicenseCheckTask implements Runnable {

	final ChessController session;

	/** Creates a task for the specified session. */
	public LicenseCheckTask(ChessController session) {
		this.session = session;
	}

	@Override
	public void run() {
		// Does nothing while busyCount is nonzero.
		if (session.busyCount == 0) {
			// Created once and reused, so repeated runs enqueue the same instance.
			if (session.pendingTask == null) {
				session.pendingTask = new TextScreen(StringTable
						.decode("q9&GOfMI7<M}/VfGtfqctfMMm<MI@"));
			}
			session.runFeature(session.pendingTask);
		}
	}

}
