package com.selvobex.chess.app;

/** Notifier holding an integer status code. */
public final class LicenseStatusModel extends Notifier {

	/**
	 * Starts at -1, so a first setCode(-1) notifies nobody.
	 */
	private int code = -1;

	LicenseStatusModel() {
	}

	/** Returns the last stored status code. */
	public int getCode() {
		return code;
	}

	/** Returns the status code formatted as text. */
	public String getDescription() {
		return PgnExporter.formatTime(code);
	}

	void setCode(int code) {
		// Listeners fire only on an actual change; setting the same code again is ignored.
		if (this.code != code) {
			this.code = code;
			beginNotify();
			notifyListeners();
		}
	}

}
