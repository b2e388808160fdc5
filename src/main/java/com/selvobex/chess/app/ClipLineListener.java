package com.selvobex.chess.app;

import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

/**
 * Closes a clip once it has played. Every clip plays once: SoundPlayTask loads a fresh one for
 * the next play, so the line of the stopped one is freed here.
 */
class ClipLineListener implements LineListener {

	@Override
	public void update(LineEvent event) {
		if (event.getType() == LineEvent.Type.STOP) {
			event.getLine().close();
		}
	}
}
