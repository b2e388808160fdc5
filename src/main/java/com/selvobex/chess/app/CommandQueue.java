package com.selvobex.chess.app;

import java.util.LinkedList;
import java.util.Queue;

/** Queue on top of a {@link Notifier}, holding {@link Feature2} commands. */
public final class CommandQueue extends Notifier {

	private final Queue queue = new LinkedList<>();

	CommandQueue() {
	}

	boolean hasPending() {
		// Counts listeners rather than queued items; the queue contents are not consulted.
		return listenerCount() > 0;
	}

	void push(Feature2 command) {
		beginNotify();
		// Bypasses the queue; listeners receive the command immediately.
		notifyListeners(command);
	}

	void enqueue(Feature2 command) {
		queue.add(command);
	}

	/** Whether a listener waits for the next command, so that one may be pushed at once. */
	boolean isIdle() {
		return hasPending();
	}

	/** Removes and returns the next queued command, or {@code null} if there is none. */
	Feature2 poll() {
		// FIFO order: LinkedList polls from the head, in the order items were offered.
		return (Feature2) queue.poll();
	}

}
