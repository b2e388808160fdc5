package com.selvobex.chess.app;

public final class ThreadSafeRunner extends Notifier {
	ThreadSafeRunner() {
	}

	/**
	 * With listeners, the runnable goes to them as the notification. With none, it runs at once on
	 * the calling thread.
	 */
	void runOrQueue(Runnable runnable) {
		if (this.listenerCount() > 0) {
			this.beginNotify();
			this.notifyListeners(runnable);
		} else runnable.run();
	}
}
