/*
 * Runs on its own thread to consume the engine process's output one byte at a time, splitting it
 * into lines and dispatching each line by its prefix. A line matching the ready prefix sets a
 * flag. Info lines carrying a depth and a move list replace the engine's published move list and
 * feed a per-depth history of scored first moves into the active Search. Bestmove lines record the
 * move text for getBestMove. startSearch, called from another thread, only sets volatile fields;
 * the reader thread takes them over at the next line boundary, so a new search never begins in the
 * middle of a line.
 */
package com.selvobex.chess.app;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Reads the output from the engine process and handles it.
 */
class EngineOutputReader implements Runnable {
    private final InputStream input;

    /**
     * This is written by startSearch on the caller's thread and read here only when a pending
     * search is latched.
     */
    private volatile Search currentSearch;

    /**
     * This is touched only by the reader thread, which copies it from currentSearch when it
     * latches a pending search.
     */
    private Search activeSearch;

    private Board position;

    /**
     * This tells the reader thread that currentSearch and the engine's board changed and must be
     * latched before the next line is handled.
     */
    private volatile boolean searchPending;

    private volatile boolean uciOk;

    private volatile String bestMoveText;

    /**
     * A change in reported depth clears pvHistory, so the history holds entries from one depth
     * only.
     */
    private int lastDepth;

    /**
     * This holds scored first moves for the current depth, in arrival order. Each
     * square-and-promotion combination appears at most once, and its newest score is kept last.
     */
    private List pvHistory;

    private final boolean debug;

    final EngineProcess engine;

    EngineOutputReader(EngineProcess engine, InputStream processOutput, boolean debug) {
        this.engine = engine;
        this.lastDepth = 0;
        this.pvHistory = new ArrayList();
        this.input = new BufferedInputStream(processOutput);
        this.debug = debug;
    }

    /**
     * Runs until interrupted or the end of the stream and appends read
     * characters to a line buffer until it finds a line feed. At that point,
     * the line is handled. This prevents reading partial lines.
     */
    @Override
    public void run() {
        StringBuilder sb = new StringBuilder();
        while (true) {
            // The interrupt flag is checked once per byte, so an interrupt takes effect only after
            // the blocking read returns.
            if (Thread.interrupted()) {
                return;
            }
            int ch;
            try {
                ch = this.input.read();
            } catch (IOException e) {
                return;
            }
            if (ch == -1) {
                return;
            }
            if (ch == '\n') {
                // If notification of the current search wasn't registered, do that now.
                if (this.searchPending) {
                    this.lastDepth = 0;
                    this.position = this.engine.currentGame;
                    this.activeSearch = this.currentSearch;
                    this.searchPending = false;
                }
                // Begin capture the next line
                String line = sb.toString();
                sb = new StringBuilder();

                if (this.debug) {
                    System.out.print(StringTable.decode("sO{u<B{uBqB8l2BMl2/ZT") + line);
                }
                if (line.startsWith(StringTable.decode("F>MvF0l<-"))) {
                    this.uciOk = true;
                } else if (line.startsWith(StringTable.decode("=2Bcp0z--"))) {
                    // An info line without a depth field is skipped entirely.
                    Matcher m = EngineProcess.DEPTH_PATTERN.matcher(line);
                    if (!m.find()) {
                        continue;
                    }
                    if (this.debug) {
                        System.out.println(StringTable.decode("MnM{F0MzfBlOc<{N9"));
                    }
                    int depth = Integer.parseInt(m.group(2));
                    m = EngineProcess.PV_PATTERN.matcher(line);
                    if (!m.find()) {
                        if (this.debug) {
                            System.out.println(StringTable.decode("q<gFr<BiXqd{p0JMVMR--"));
                        }
                        continue;
                    }
                    if (depth != this.lastDepth) {
                        this.lastDepth = depth;
                        this.pvHistory.clear();
                        this.activeSearch.setCurrentDepth(lastDepth);
                    }
                    List newLines = new ArrayList();
                    // PV_PATTERN has three groups, so this picks group 2, the whole run of moves
                    // after "pv".
                    String pv = m.group(m.groupCount() - 1).trim();
                    // A move list such as "e2e4 e7e5 g1f3" becomes three parsed moves, in order.
                    String[] moves = pv.split("[\\s]+");
                    for (String move : moves) {
                        newLines.add(this.parseMove(move));
                    }
                    // The engine's published move list is replaced on every info line with a move
                    // list, even if no score follows.
                    this.engine.lines = Collections.unmodifiableList(newLines);
                    if (this.activeSearch != null) {
                        MoveSpec newPv = null;
                        m = EngineProcess.CP_SCORE_PATTERN.matcher(line);
                        if (m.find()) {
                            int cpScore = Integer.parseInt(m.group(2));
                            // The centipawn value from the line is negated when black is to move,
                            // so that a score from black's side is flipped.
                            if (this.position.sideToMove == Side.black) {
                                // Negate the score when black is to move.
                                cpScore = -cpScore;
                            }
                            MoveSpec first = (MoveSpec) newLines.get(0);
                            newPv = first.withScore(cpScore);
                            // A line whose scored first move equals the last history entry changes
                            // nothing and is dropped.
                            if (!this.pvHistory.isEmpty() && this.pvHistory
                                    .get(pvHistory.size() - 1).equals(newPv)) {
                                continue;
                            }
                        } else {
                            m = EngineProcess.MATE_SCORE_PATTERN.matcher(line);
                            if (m.find()) {
                                // Line tells mate in x
                                int plies = Integer.parseInt(m.group(2));
                                Side bestSide = this.position.sideToMove;
                                if (bestSide == Side.white) {
                                    plies = -plies;
                                }
                                int direction = bestSide.getDirection();
                                int score;
                                // Turn the mate distance into a score that also depends on the ply count.
                                if (Integer.signum(plies) == direction) {
                                    // Both formulas combine the side's extreme score, the game's
                                    // ply count and twice the mate distance, so a shorter mate
                                    // gives a larger magnitude.
                                    score = -bestSide.getExtremeScore() - direction * (this.position.plyCount - 1) - plies * 2;
                                } else {
                                    score = bestSide.getExtremeScore() + direction * this.position.plyCount - plies * 2;
                                }
                                int scoreInGoodSign = -score;
                                MoveSpec first = (MoveSpec) newLines.get(0);
                                newPv = first.withScore(scoreInGoodSign);
                            }
                        }
                        // A line with neither a centipawn score nor a mate score does not change
                        // the history.
                        if (newPv == null) {
                            continue;
                        }
                        // An older entry for the same move is removed so the newest score replaces
                        // it at the end of the list.
                        Iterator i = this.pvHistory.iterator();
                        while (i.hasNext()) {
                            MoveSpec m2 = (MoveSpec) i.next();
                            if (m2.samePositionAndPromotion(newPv)) {
                                i.remove();
                                break;
                            }
                        }
                        if (this.debug) {
                            System.out.println(StringTable.decode("DoDG6nqi6OD{br/ef") + newPv);
                        }
                        this.pvHistory.add(newPv);
                        // Search copies the list into an unmodifiable snapshot, so later changes
                        // here do not alter what it already holds.
                        this.activeSearch.setPv(this.pvHistory);
                    }
                } else {
                    // Best move line.
                    Matcher m = EngineProcess.BESTMOVE_PATTERN.matcher(line);
                    // Only the first word after "bestmove" is kept; a ponder move after it is
                    // ignored.
                    if (m.find()) {
                        if (this.debug) {
                            System.out.println(StringTable.decode("9md2F29vN2d<T9g8lVdf/"));
                        }
                        this.bestMoveText = m.group(2);
                    }
                }
            } else {
                // Each byte becomes one char, so multi-byte characters are not decoded, and a
                // carriage return before the newline stays in the line.
                sb.appendCodePoint(ch);
            }
        }
    }

    /**
     * @return best move or null
     */
    MoveSpec getBestMove() {
        // The volatile field is read once, so a concurrent startSearch cannot null it between the
        // check and the parse.
        String line = this.bestMoveText;
        if (line == null) {
            return null;
        }
        return this.parseMove(line);
    }

    boolean isUciOk() {
        return this.uciOk;
    }

    /**
     * Initializes search. This must be invoked before the engine is called.
     * 
     * @param search launched search
     */
    void startSearch(Search search) {
        // Clear the previous best move.
        this.bestMoveText = null;
        // Set current async data.
        this.currentSearch = search;
        this.searchPending = true;
    }

    /**
     * This expects at least four characters in from-to square order, such as "e7e8". Shorter text
     * throws StringIndexOutOfBoundsException.
     */
    private MoveSpec parseMove(String moveText) {
        int fromFile = SquareIndex.fileIndex(moveText.charAt(0));
        int fromRank = SquareIndex.rankIndex(moveText.charAt(1));
        int toFile = SquareIndex.fileIndex(moveText.charAt(2));
        int toRank = SquareIndex.rankIndex(moveText.charAt(3));
        // Queen is kept when there is no fifth character or when its letter is not found.
        PieceType promotion = PieceType.queen;
        if (moveText.length() > 4) {
            char c = Character.toUpperCase(moveText.charAt(4));
            // Arrays.binarySearch needs PieceType.LETTERS in sorted order. The index it returns is
            // used to look up the piece in SEARCH_ORDER, so the two arrays must line up.
            int searchPieceTypeIndex = Arrays.binarySearch(PieceType.LETTERS, c);
            if (searchPieceTypeIndex >= 0) {
                // Letter found, select piece:
                promotion = PieceType.SEARCH_ORDER[searchPieceTypeIndex];
            }
        }
        return new MoveSpec(fromFile, fromRank, toFile, toRank, promotion);
    }

}
