package com.selvobex.chess.app;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * State of a single engine search: time budget, depth limit, status flags and
 * the latest results. {@link #getScore()} reports the progress in percent, -2
 * when the search was stopped or has not started, and -3 when neither a time
 * budget nor a depth is set.
 */
final class Search implements EngineSession {

    private final long timeBudget;

    private final int depth;

    private final double depthFactor;

    private Thread searchThread;

    private volatile boolean finished = false;

    private volatile boolean ready = false;

    private volatile boolean aborted = false;

    private volatile boolean stopped = false;

    /**
     * Long.MAX_VALUE means not started. begin() sets the real start, which another thread may
     * read.
     */
    private volatile long startTime = Long.MAX_VALUE;

    private volatile int currentDepth;

    /**
     * Copied from startTime the first time getScore sees a real start.
     */
    private long effectiveStart = Long.MAX_VALUE;

    private volatile MoveSpec bestMove = MoveSpec.NONE;

    private volatile List pv = new ArrayList();

    private int lastDepth = -1;

    private long lastTime = 0;

    private double nodesPerMs = 0.0;

    private double currentNodes = 0.0;

    private long maxPercent = 0;

    Search(long timeBudget, int depth) {
        this.timeBudget = timeBudget;
        this.depth = depth;
        // 2^depth, for example 16 for depth 4. Progress is scaled by it so that reaching the final
        // depth shows 80 percent.
        this.depthFactor = Math.pow(2.0, this.depth);
    }

    long getTimeBudget() {
        return timeBudget;
    }

    int getDepthLimit() {
        return depth;
    }

    @Override
    public boolean isAnalysing() {
        return aborted;
    }

    void abort() {
        this.aborted = true;
    }

    void begin(long startTime) {
        this.aborted = false;
        this.startTime = startTime;
    }

    void setCurrentDepth(int value) {
        this.currentDepth = value;
    }

    @Override
    public boolean isSearching() {
        return this.finished;
    }

    void setSearchThread(Thread searchThread) {
        this.searchThread = searchThread;
    }

    @Override
    public boolean isReady() {
        // setSearchThread must be called first. The search counts as ready once that thread has
        // ended.
        return !this.searchThread.isAlive();
    }

    @Override
    public boolean isFinished() {
        return this.ready;
    }

    @Override
    public MoveSpec getBestMove() {
        return bestMove;
    }

    void setBestMove(MoveSpec bestMove) {
        this.bestMove = bestMove;
    }

    @Override
    public List getPrincipalVariation() {
        return pv;
    }

    void setPv(List principalVariation) {
        // Copies the list, so later changes to the caller's list do not show. Readers get an
        // unmodifiable snapshot.
        this.pv = Collections.unmodifiableList(new ArrayList(principalVariation));
    }

    void markFinished() {
        this.finished = true;
    }

    void markReady() {
        this.ready = true;
    }

    @Override
    public int getScore() {
        if (this.effectiveStart == Long.MAX_VALUE) {
            // Take over the start time once it is known.
            this.effectiveStart = this.startTime;
        }
        boolean started = this.effectiveStart != Long.MAX_VALUE;
        if (this.stopped || !started) {
            // No progress: either the search was stopped, or the search hasn't started yet.
            return -2;
        }
        if (this.finished) {
            return 100;
        }
        long score1 = 0L;
        // A time budget takes precedence over a depth when both are set. For example, 500 ms
        // elapsed of a 2000 ms budget gives 25.
        if (this.timeBudget > 0) {
            // Progress by elapsed time relative to the time budget.
            long now = System.currentTimeMillis();
            score1 = Math.round(100.0 * (now - this.effectiveStart) / this.timeBudget);
        } else if (this.depth > 0) {
            int d = this.currentDepth;
            if (lastDepth != d) {
                // Going to next depth level, progress ramps up.
                lastDepth = d;
                this.currentNodes = Math.pow(2.0, d);
                // For depth 4 at current depth 2: 80 * 4 / 16 = 20 percent. The cap for the next
                // level is 40.
                double nodes = 80.0 * this.currentNodes / this.depthFactor;
                this.lastTime = System.currentTimeMillis();
                long delta = this.lastTime - this.effectiveStart;
                // A zero elapsed time uses a rate of 1.0 to avoid dividing by zero. The rate is in
                // percentage points per millisecond.
                this.nodesPerMs = delta == 0 ? 1.0 : nodes / delta;
                score1 = Math.round(nodes);
                if (d == this.depth) {
                    this.maxPercent = 100;
                } else {
                    d += 1;
                    this.maxPercent = Math.round(80.0 * Math.pow(2.0, d) / this.depthFactor);
                }
            } else {
                // Same depth level: grow the percentage with the measured rate, capped at the next level's value.
                score1 = Math.round(80.0 * this.currentNodes / this.depthFactor);
                // Extrapolates only while still below the next level's value.
                if (this.maxPercent > score1) {
                    long delta = System.currentTimeMillis() - this.lastTime;
                    score1 += Math.round(this.nodesPerMs * delta);
                    if (score1 > this.maxPercent) {
                        score1 = this.maxPercent;
                    }
                }
            }
        } else {
            return -3;
        }
        // Clamped to 0..100. An overrun time budget gives more than 100, which becomes 100.
        if (score1 < 0) {
            return 0;
        }
        if (score1 > 100) {
            return 100;
        }
        return (int) score1;
    }

    @Override
    public int getDepth() {
        return 1;
    }

    @Override
    public synchronized void stop() {
        this.stopped = true;
    }

    boolean isStopped() {
        return this.stopped;
    }

}
