/*
 * Holds the shared state of one search: flags raised by interrupt, cancel, setInfinite and stop,
 * the current RootMoveQueue, and weights that turn per-node progress into an overall score. Each
 * setCurrentNode call folds the previous branch weight into the running total before computing the
 * new one, so the total keeps growing across nodes. stop and setCurrentNode share the object lock,
 * so a node installed after stop is stopped immediately.
 */
package com.selvobex.chess.app;

import java.util.List;

final class SearchSession implements EngineSession {

    private static final int SEARCH_DEPTH = 1;
    private volatile boolean interrupted;
    private volatile boolean cancelled;
    private volatile boolean completed;
    private boolean infinite;
    private volatile boolean finished;
    private volatile boolean stopped;
    private volatile RootMoveQueue currentNode;
    private volatile double timeLimit;
    private volatile double branchWeight;
    private volatile double accumulatedWeight;
    private double weightBase;

    SearchSession() {
        interrupted = false;
        cancelled = false;
        completed = false;
        finished = false;
        // Serves as the divisor of both terms in getScore.
        timeLimit = 1_000_000;
        stopped = false;
        weightBase = 6;
    }

    @Override
    public boolean isAnalysing() {
        return finished;
    }

    void markFinished() {
        finished = true;
    }

    void setWeightBase(double weight) {
        weightBase = weight;
    }

    synchronized void setCurrentNode(RootMoveQueue node) {
        finished = false;
        // Adds the outgoing node's weight before it is replaced; on the first call that weight is
        // still zero.
        accumulatedWeight += branchWeight;
        // With weightBase 6, root index 3 and depth 1, the new weight is 6^2 = 36.
        branchWeight = Math.pow(weightBase, node.getRootIndex() - node.getDepth());
        currentNode = node;
        // A stop that arrived before this node was set still halts it.
        if (stopped) {
            node.stop();
        }
    }

    RootMoveQueue getCurrentNode() {
        return currentNode;
    }

    @Override
    public boolean isReady() {
        return cancelled;
    }

    @Override
    public boolean isSearching() {
        return interrupted;
    }

    @Override
    public MoveSpec getBestMove() {
        if (currentNode == null) {
            return MoveSpec.NONE;
        }

        return currentNode.getBestState();
    }

    @Override
    public List getPrincipalVariation() {
        if (currentNode == null) {
            return null;
        }

        return currentNode.getResults();
    }

    void setTimeLimit(double limit, int base) {
        timeLimit = limit;
    }

    void interrupt() {
        interrupted = true;
    }

    void cancel() {
        cancelled = true;
    }

    void setInfinite(boolean infiniteMode) {
        infinite = infiniteMode;
        completed = true;
    }

    @Override
    public int getScore() {
        // -2 marks that no score is available; an interrupted search reports 100.
        if (stopped || currentNode == null) {
            return -2;
        }
        if (interrupted) {
            return 100;
        }

        // Example: accumulated 36, branch 6, limit 72 and progress 50 give 50 + 4.17, rounded to
        // 54.
        return (int) Math.round((100.0 * (accumulatedWeight / timeLimit) + currentNode.getProgressPercent() * branchWeight / timeLimit));
    }

    @Override
    public int getDepth() {
        return SEARCH_DEPTH;
    }

    @Override
    public synchronized void stop() {
        stopped = true;
        if (currentNode != null) {
            currentNode.stop();
        }
    }

    boolean isStopped() {
        return stopped;
    }

    @Override
    public boolean isFinished() {
        return completed;
    }

    @Override
    public boolean isPondering() {
        return infinite;
    }
}
