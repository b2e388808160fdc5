package com.selvobex.chess.app;

/**
 * The web addresses the program shows and probes. The program's site is {@link AppInfo#website};
 * the help and link items' own pages are not in the code, so each of them opens the site.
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
		return homepage();
	}

	static String fenSource() {
		return homepage();
	}

	static String moveListSource() {
		return homepage();
	}

	static String positionSource() {
		return homepage();
	}

	static String logSource() {
		return homepage();
	}

	static String htmlSource() {
		return homepage();
	}
}
