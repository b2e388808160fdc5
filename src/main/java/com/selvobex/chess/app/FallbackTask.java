/*
 * Shows the about text as a message feature through the parent startup check's session.
 */
package com.selvobex.chess.app;

class FallbackTask implements Runnable {

	final StartupCheckTask parent;

	FallbackTask(StartupCheckTask parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.session.runFeature(new StringMessage(AppStrings.getAboutText()));
	}

}
