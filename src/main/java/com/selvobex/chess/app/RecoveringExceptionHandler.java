package com.selvobex.chess.app;

/**
 * Handler of the background threads: a task that fails runs the recovery registered last, so
 * the owner of the task can clean up. The exception then goes on to the parent handler, or is
 * printed when there is none.
 */
final class RecoveringExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler parent;

    private volatile Runnable recovery;

    /**
     * Whether the last failure was an OutOfMemoryError.
     */
    private volatile boolean outOfMemory = false;

    RecoveringExceptionHandler(OomExceptionHandler parent) {
        this.parent = parent;
    }

    /**
     * Replaces the previous recovery.
     */
    void setRecovery(Runnable recovery) {
        this.recovery = recovery;
    }

    boolean isOutOfMemory() {
        return outOfMemory;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        outOfMemory = error instanceof OutOfMemoryError;
        Runnable action = recovery;
        if (action != null) {
            action.run();
        }
        if (parent != null) {
            parent.uncaughtException(thread, error);
        } else {
            error.printStackTrace();
        }
    }
}
