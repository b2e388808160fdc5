package com.selvobex.chess.app;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class BoardSoundTest {

	/**
	 * The clips are not shipped (their names are hidden), and a machine may have no audio at all:
	 * preloading and playing, plain or randomized, then play nothing and throw nothing.
	 */
	@Test
	void missingClipsPlayNothing() {
		assertDoesNotThrow(() -> new SoundPreloader().run());
		assertDoesNotThrow(() -> new SoundPlayTask(SoundPlayer.getInstance(), SoundPlayer.SOUND_MOVE).run());
		assertDoesNotThrow(() -> new SoundPlayTask(SoundPlayer.getInstance(), SoundPlayer.SOUND_RANDOMIZED).run());
		assertTrue(SoundPlayer.clips.isEmpty());
	}
}
