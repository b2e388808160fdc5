/*
 * Shares one list of root moves among search threads. takeNextMove hands each index out once
 * through an atomic counter, and update keeps the best score and line under a lock. The comparison
 * is flipped by the side's direction, so the same code serves both sides. After stop, takeNextMove
 * returns null and update stores nothing. Progress is measured from startCount.
 */
package com.selvobex.chess.app;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

class RootMoveQueue {

    /**
     * Volatile so that getBestScore can read it without taking the lock.
     */
    private volatile int bestScore;
    private volatile Move[] bestLine;
    private Object lock = new Object();

    private final Side side;
    private final int depth;
    private final int rootIndex;
    private final List moves;
    private final AtomicInteger nextMoveIndex = new AtomicInteger(0);
    volatile long startTime;
    private final int startCount;

    private final List results = new ArrayList();
    private volatile boolean stopped = false;

    RootMoveQueue(List moves, Side side, int depth, int rootIndex, Move[] initialLine, int startCount) {
        this.moves = moves;
        this.side = side;
        this.depth = depth;
        this.rootIndex = rootIndex;
        this.bestScore = side.getExtremeScore();
        this.bestLine = initialLine;
        this.startCount = startCount;
    }

    int getDepth() {
        return depth;
    }

    int getRootIndex() {
        return rootIndex;
    }

    MoveSpec getBestState() {
        synchronized (lock) {
            return ChessConverter.toMoveSpec(bestLine[0], bestScore);
        }
    }

    List getResults() {
        synchronized (lock) {
            return new ArrayList(results);
        }
    }

    int getBestScore() {
        return bestScore;
    }

    boolean isStopped() {
        return stopped;
    }

    void stop() {
        stopped = true;
    }

    void update(Move move, int score, Move[] moves) {
        synchronized (lock) {
            // Scores are multiplied by the side's direction before comparing. With direction -1, a
            // score of -50 beats -20 because 50 > 20. An equal score never replaces the stored
            // line.
            if (score * side.getDirection() > bestScore * side.getDirection() && !stopped) {
                storeLine(move, score, moves);
            }
        }
        // Records the time of the first update, taken after the lock is released.
        if (startTime == 0) {
            startTime = System.nanoTime();
        }
    }

    /**
     * Clears the collected results and stores the given line without comparing it
     * to the current best value.
     */
    void reset(Move move, int score, Move[] moves) {
        synchronized (lock) {
            results.clear();
            storeLine(move, score, moves);
        }
    }

    private void storeLine(Move move, int score, Move[] moves) {
        this.bestScore = score;
        // The caller's array is cloned, and this queue's root move is written at index depth.
        Move[] line = moves.clone();
        line[depth] = move;
        bestLine = line;

        // When depth is not 0, only the latest best result is kept. At depth 0, every stored line
        // is appended.
        if (results.size() == 1 && depth != 0) {
            results.clear();
        }
        if (results.size() == 0 || depth == 0) {
            results.add(ChessConverter.toMoveSpec(bestLine[0], score));
        }
    }

    Move takeNextMove() {
        if (stopped) {
            return null;
        }
        // getAndIncrement gives concurrent callers distinct indices. The counter keeps growing
        // past the list size, and every caller beyond the end gets null.
        int index = nextMoveIndex.getAndIncrement();
        if (index >= moves.size()) {
            return null;
        } else {
            return (Move) moves.get(index);
        }
    }

    double getProgressPercent() {
        // For example, startCount 5, counter 15 and 40 moves give 25%. Clamping covers a counter
        // that runs past the list end and one still below startCount.
        double p = (100f * (nextMoveIndex.get() - startCount)) / moves.size();
        if (p > 100) {
            p = 100;
        }
        if (p < 0) {
            p = 0;
        }
        return p;
    }

    Move[] copyBestLine() {
        return bestLine.clone();
    }
}
