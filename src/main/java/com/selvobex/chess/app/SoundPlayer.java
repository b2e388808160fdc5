package com.selvobex.chess.app;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Plays short sound clips via the Java Sound API. Clips are opened ahead of
 * time and playback is dispatched to a single-thread executor.
 */
public final class SoundPlayer {
    public static final String SOUND_MOVE = StringTable.decode("VyJi{VlI>VN--");
    public static final String SOUND_CAPTURE = StringTable.decode("229v<<Jc{xl{B<MY-");
    public static final String SOUND_CHECK = StringTable.decode("X<M{rBg9N5BTTBdfI<MMXVN--");
    public static final String SOUND_CASTLE = StringTable.decode("92MdVVg{Fx9I>B9I@");
    public static final String SOUND_RANDOMIZED = StringTable.decode("J2gO<B{GFVJ9K");
    public static final String SOUND_GAME_START = StringTable.decode("R<{vr99I@9g8l5gir0BR-");
    public static final String SOUND_GAME_END = StringTable.decode("c2BMBBMcpBlOcxpf-");
    public static final String SOUND_WIN = StringTable.decode("a2BMBBMcpBlOcxp<-");
    public static final String SOUND_LOSE = StringTable.decode("22g{l2J2K<J2{");
    public static final String SOUND_DRAW = StringTable.decode("aVd{{V/9|2g<-");
    public static final String SOUND_ILLEGAL = StringTable.decode("WV9ILBCO00MI}2R--");
    public static final String SOUND_NOTIFY = StringTable.decode("TV{QFVbTL2lcK");

    static final Random random;

    private static final ExecutorService soundExecutor;

    // Opened Clip instances keyed by sound name.
    static final Map clips;

    static SoundPlayer instance;

    /*
    ==================================================
                      Static block
    ==================================================
    */

    static {
        random = new Random();

        // One thread runs the preload, each play and each reload in submission order, so a play
        // requested early waits for preloading to finish. The default thread factory makes this
        // worker a non-daemon thread.
        soundExecutor = Executors.newSingleThreadExecutor();

        clips = new HashMap();

        instance = null;

        // Preload the clips in the background.
        soundExecutor.execute(new SoundPreloader());
    }

    private SoundPlayer() {
    }

    /**
     * Lazy and unsynchronized. Instances hold no state, so a duplicate behaves the same.
     */
    static SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }

        return instance;
    }

    /*
    ==================================================
                      Public API
    ==================================================
    */

    void play(String name) {
        // Queued and returns at once; sounds play one after another behind pending loads.
        soundExecutor.execute(new SoundPlayTask(this, name));
    }

    /*
    ==================================================
                       Helpers
    ==================================================
    */

    static void loadClip(String filename) {
        try {
            Clip clip = AudioSystem.getClip();
            // The listener is attached before the clip is opened.
            clip.addLineListener(new ClipLineListener());

            // The clip holds the sound data once opened, so the stream is closed after it.
            try (AudioInputStream stream = AudioSystem.getAudioInputStream(
                    new BufferedInputStream(SoundPlayer.class.getResourceAsStream(
                            StringTable.decode("=AN--") + filename + StringTable.decode("I7XOI>N--"))))) {
                clip.open(stream);
            }

            // Replaces any earlier clip stored under the same name.
            clips.put(filename, clip);
        } catch (UnsupportedAudioFileException | IOException | LineUnavailableException | IllegalArgumentException ex) {
            // Clip degrades into a no-op if it can't be loaded; without audio, getClip throws
            // IllegalArgumentException.
        }
    }
}
