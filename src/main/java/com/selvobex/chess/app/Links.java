package com.selvobex.chess.app;

/**
 * The web addresses the program shows and probes. The program's site is {@link AppInfo#website};
 * the import sources have no address of their own, so their input dialogs start empty.
 */
final class Links {

	private Links() {
	}

	/** The program's site. */
	static String homepage() {
		return AppInfo.website;
	}

	/** The address probed to tell whether the network answers. */
	static String probeTarget() {
		return AppInfo.website;
	}

	static String pgnSource() {
		return null;
	}

	static String fenSource() {
		return null;
	}

	static String moveListSource() {
		return null;
	}

	static String positionSource() {
		return null;
	}

	static String logSource() {
		return null;
	}

	static String htmlSource() {
		return null;
	}
}
