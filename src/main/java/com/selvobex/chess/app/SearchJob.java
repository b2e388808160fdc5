/*
 * A session handle that holds a search's state flags and, once attached, the RootMoveQueue doing
 * the work. A stop can arrive before or after attachment. Because stop and attachWorker are
 * synchronized on this object, the queue is stopped in either order. getScore reports -2 after a
 * stop request, 100 after cancellation, and otherwise the worker's progress, or 0 before a worker
 * exists.
 */
package com.selvobex.chess.app;

import java.util.List;

final class SearchJob implements EngineSession {

    private volatile boolean cancelled;
    private volatile boolean finished;
    private volatile boolean claimed; // started but no worker yet attached
    private volatile boolean stopRequested;
    private volatile RootMoveQueue worker;

    SearchJob() {
        this.cancelled = false;
        this.finished = false;
        this.claimed = false;
        this.stopRequested = false;
    }

    @Override
    public boolean isAnalysing() {
        return claimed;
    }

    void claim() {
        claimed = true;
    }

    /**
     * Ends the claimed phase. A stop that arrived before the worker existed is applied to it here.
     */
    synchronized void attachWorker(RootMoveQueue worker) {
        this.claimed = false;
        this.worker = worker;
        if (stopRequested) {
            worker.stop();
        }
    }

    @Override
    public boolean isReady() {
        return finished;
    }

    /**
     * Reports the cancelled flag.
     */
    @Override
    public boolean isSearching() {
        return cancelled;
    }

    @Override
    public MoveSpec getBestMove() {
        // Before a worker is attached this returns MoveSpec.NONE, and the line below returns null.
        return worker == null ? MoveSpec.NONE : worker.getBestState();
    }

    @Override
    public List getPrincipalVariation() {
        // Null until a worker is attached.
        return worker == null ? null : worker.getResults();
    }

    void cancel() {
        this.cancelled = true;
    }

    void markFinished() {
        this.finished = true;
    }

    @Override
    public int getScore() {
        // The stop check comes first, so a job that is both stopped and cancelled reports -2.
        if (stopRequested) {
            return -2;
        } else if (cancelled) {
            return 100;
        } else {
            return worker == null ? 0 : (int) worker.getProgressPercent();
        }
    }

    @Override
    public int getDepth() {
        return 1;
    }

    @Override
    public boolean isFinished() {
        return false;
    }

    @Override
    public synchronized void stop() {
        stopRequested = true;
        if (worker != null) {
            worker.stop();
        }
    }

    boolean isStopped() {
        return stopRequested;
    }
}
