package com.selvobex.chess.app;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps {@link Listener}s and notifies them. A notification is marked by {@link #beginNotify()}
 * and delivered by the next {@link #notifyListeners(Object)}.
 */
public class Notifier {

	private final List<Listener> listeners = new ArrayList<>();

	private boolean changed;

	public synchronized void addListener(Listener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void removeListener(Listener listener) {
		listeners.remove(listener);
	}

	public synchronized int listenerCount() {
		return listeners.size();
	}

	/** Marks a change, to be delivered by the next notifyListeners. */
	protected void beginNotify() {
		synchronized (this) {
			changed = true;
		}
	}

	public void notifyListeners() {
		notifyListeners(null);
	}

	/**
	 * Delivers the argument to every listener when a change was marked, then clears the mark.
	 * Listeners may remove themselves meanwhile, so a copy is walked.
	 */
	public void notifyListeners(Object arg) {
		Listener[] copy;
		synchronized (this) {
			if (!changed) {
				return;
			}
			changed = false;
			copy = listeners.toArray(new Listener[0]);
		}
		for (Listener listener : copy) {
			listener.onNotify(this, arg);
		}
	}
}
