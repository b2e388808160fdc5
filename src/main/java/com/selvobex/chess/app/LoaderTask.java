package com.selvobex.chess.app;

/**
 * Loads both dialog image maps of a skin on the thread that runs it.
 */
class LoaderTask implements Runnable {
	final String skinName;

	LoaderTask(String skinName) {
		this.skinName = skinName;
	}

	@Override
	public void run() {
		BaseDialog.loadMaps(skinName);
	}
}
