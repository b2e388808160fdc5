/*
 * Opens the clips for the listed sounds one by one through SoundPlayer.loadClip, so that later
 * plays find them in SoundPlayer.clips. SoundPlayer submits this task to its single sound thread
 * at class load, so any play queued after it waits until preloading finishes.
 */
package com.selvobex.chess.app;

import java.util.Iterator;
import java.util.List;

class SoundPreloader implements Runnable {
    @Override
    public void run() {
        // SOUND_RANDOMIZED is not in this list, so its variants are only loaded after their first
        // play attempt.
        List list = List.of(SoundPlayer.SOUND_MOVE, SoundPlayer.SOUND_CAPTURE, SoundPlayer.SOUND_CHECK,
                SoundPlayer.SOUND_CASTLE, SoundPlayer.SOUND_GAME_START, SoundPlayer.SOUND_GAME_END,
                SoundPlayer.SOUND_WIN, SoundPlayer.SOUND_LOSE, SoundPlayer.SOUND_DRAW,
                SoundPlayer.SOUND_ILLEGAL, SoundPlayer.SOUND_NOTIFY);

        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            String name = (String) iterator.next();
            SoundPlayer.loadClip(name);
        }
    }
}
