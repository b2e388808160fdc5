package com.selvobex.chess.app;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Base64;

/**
 * The server clock of the controller. It times the session from {@link #start()}; each
 * {@link #refresh(Object)} has a {@link LockChecker} check the lock file that the server leaves at
 * {@link #tablebasePath} against the activation's user info, and then a {@link TimeReporter}
 * store the signed seconds. {@link Limits2#MAX} stands for "no check ended yet".
 */
final class TablebaseDownloader {

	/** Where the server's lock file is expected. */
	static final Path tablebasePath = Path.of(ChessController.dataDirectory, "tablebase.lock");
	/** Where a lock file that passed the check is kept. */
	static final Path tablebaseScript = Path.of(ChessController.dataDirectory, "tablebase.key");

	final ChessController controller;
	/** The signed seconds of the last check, written by {@link LockChecker}. */
	volatile long lastSize = Limits2.MAX;
	private long startTime;
	private Triplet userInfo;

	TablebaseDownloader(ChessController controller) {
		this.controller = controller;
	}

	/** Starts timing the session. */
	void start() {
		startTime = System.currentTimeMillis();
	}

	/** Stops the clock; a later refresh does nothing until the next start. */
	void cancel() {
		startTime = 0;
	}

	void setUserInfo(Triplet userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * Checks the lock file on a worker thread and reports the result, when the clock runs.
	 *
	 * @param unused not read
	 * @return whether a check was started
	 */
	boolean refresh(Object unused) {
		if (startTime == 0 || userInfo == null) {
			return false;
		}
		LockChecker checker = new LockChecker(this, startTime, userInfo);
		controller.runInBackground(() -> {
			checker.run();
			javax.swing.SwingUtilities.invokeLater(new TimeReporter(controller));
		});
		return true;
	}

	/** @return the signed seconds of the last check */
	long getElapsed() {
		return lastSize;
	}

	/**
	 * The lock file holds the Base64 form of the user info's label.
	 *
	 * @return the label, or {@code null} when the bytes are no Base64 text
	 */
	static String decrypt(byte[] bytes) {
		try {
			return new String(Base64.getMimeDecoder().decode(bytes), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException ex) {
			return null;
		}
	}
}
