package common;

/**
 * Anchor for the shared resources (the window icons): MainWindow reads them through
 * Common.class.getResourceAsStream, so they live beside this class.
 */
public final class Common {

	private Common() {
	}
}
