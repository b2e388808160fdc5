/*
 * Winds down the engine's search: sets it infinite when the shared registry reports memory
 * exhaustion, drops both caches, then cancels it.
 */
package com.selvobex.chess.app;

class ResetTask implements Runnable {
    final SearchEngine engine;

    ResetTask(final SearchEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        this.engine.currentSearch.setInfinite(SearchEngine.taskRegistry.isOutOfMemory());
        this.engine.lineCaches = null;
        this.engine.scoreCaches = null;
        this.engine.currentSearch.cancel();
    }
}
