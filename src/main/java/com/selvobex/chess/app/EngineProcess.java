package com.selvobex.chess.app;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Engine process information. Each call to {@link #choose(EngineOptions)}
 * starts a new {@link Search}.
 */
final class EngineProcess implements MoveChooser {

    private static final int MOVES_TO_GO_DIVISOR = 30;

    static final Map pendingProcesses = new HashMap();

    private final Board game;

    Process process;

    volatile EngineOutputReader outputReader;

    Thread readerThread;

    volatile Board currentGame;

    String processKey;

    volatile List lines = Collections.emptyList();

    public EngineProcess(Board game) {
        this.game = game;
    }

    @Override
    public EngineSession choose(EngineOptions options) {
        // The option keys depend on the side to move. White reads WHITE_TIME and WHITE_INCREMENT; black
        // reads BLACK_TIME and BLACK_INCREMENT.
        long timeLimit = options.getLong(
                (this.game.sideToMove == Side.white) ? OptionKeys.WHITE_TIME : OptionKeys.BLACK_TIME);
        long time = -1;
        if (timeLimit > 0) {
            // For example, a limit of 300000 plus an extra 2000 gives 300000 / 30 + 2000 = 12000.
            time = timeLimit / EngineProcess.MOVES_TO_GO_DIVISOR
                    + options.getLong((this.game.sideToMove == Side.white) ? OptionKeys.WHITE_INCREMENT : OptionKeys.BLACK_INCREMENT);
        }
        long timeRequested = options.getLong(OptionKeys.MOVE_TIME);
        // The MOVE_TIME value is used when no time was computed, and also when it is switched on
        // (positive) and not above the computed time. For example, 12000 computed and 5000
        // requested gives 5000.
        if (time <= 0 || timeRequested > 0 && time >= timeRequested) {
            time = timeRequested;
        }
        int depth = options.getInt(OptionKeys.DEPTH);
        // The reader parses engine output against this copy, so later moves in the game do not
        // change the scores of this search.
        this.currentGame = this.game.copyBoard();
        // Clears the lines left from the previous search.
        this.lines = Collections.emptyList();

        Search search = new Search(time, depth);
        EngineLauncher launcher = new EngineLauncher(this, search, options);

        Thread thread = new Thread(launcher);
        // Set before start, so isReady works as soon as the search is returned.
        search.setSearchThread(thread);
        thread.start();
        return search;
    }

    @Override
    public List getMoves() {
        return this.lines;
    }

    @Override
    public void update() {
        // The process is shut down on its own thread, which is stored under processKey. Clearing
        // the field makes a second call do nothing.
        if (this.process != null) {
            Thread t = new Thread(new EngineShutdown(this.process));
            t.start();
            EngineProcess.pendingProcesses.put(this.processKey, t);
            this.process = null;
        }
        if (this.readerThread != null) {
            this.readerThread.interrupt();
            this.readerThread = null;
        }
    }

    @Override
    public String getLabel() {
        return EngineNames.START_COMMAND;
    }

    /**
     * @param command command without LF
     * @throws IOException when sending fails
     */
    static void sendCommand(OutputStream out, String command) throws IOException {
        // Appends LF and encodes with the platform default charset. The flush sends the command at
        // once.
        out.write((command + "\n").getBytes());
        out.flush();
    }

    /**
     * In all patterns, group 2 holds the value. The bestmove line must start with that word.
     */
    static final Pattern BESTMOVE_PATTERN = Pattern.compile("(^bestmove[\\s]+)([\\w]+)");

    static final Pattern DEPTH_PATTERN = Pattern.compile("(depth[\\s]+)([\\d]+)");

    /**
     * Group 2 holds the whole move list. Each move is in coordinate form, with an optional
     * promotion letter.
     */
    static final Pattern PV_PATTERN = Pattern.compile("(pv[\\s]+)(([a-h][1-8][a-h][1-8][\\w]?[\\s]*)+)");

    static final Pattern CP_SCORE_PATTERN = Pattern.compile("(score[\\s]+cp[\\s]+)(-?[\\d]+)");

    static final Pattern MATE_SCORE_PATTERN = Pattern.compile("(score[\\s]+mate[\\s]+)(-?[\\d]+)");
}
