package com.selvobex.chess.app;

import javax.sound.sampled.Clip;

class SoundPlayTask implements Runnable {
    final String soundName;

    SoundPlayTask(SoundPlayer soundPlayer, String name) {
        soundName = name;
    }

    @Override
    public void run() {
        String name = soundName;

        if (SoundPlayer.SOUND_RANDOMIZED.equals(soundName)) {
            // This sound has two variants; pick one at random.
            name = name + StringTable.decode("=AR--") + SoundPlayer.random.nextInt(2);
        }

        // A clip not yet loaded is null here. The resulting exception is swallowed, so that play
        // is silent.
        try {
            ((Clip) SoundPlayer.clips.get(name)).start();
        } catch (Exception ex) {
            // Audio disabled or clip missing; swallow.
        }

        // Load a fresh clip for the next play.
        SoundPlayer.loadClip(name);
    }
}
