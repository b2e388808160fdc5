package com.selvobex.chess.app;

/**
 * The web addresses the program shows and probes. The program's site is {@link AppInfo#website};
 * the help and link items' own addresses are not in the code, so they open nothing.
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
