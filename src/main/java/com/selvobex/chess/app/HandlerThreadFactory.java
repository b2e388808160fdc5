package com.selvobex.chess.app;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the threads of a background executor, each reporting its uncaught exceptions to one
 * handler. They are daemon threads, so an idle executor doesn't keep the program alive.
 */
final class HandlerThreadFactory implements ThreadFactory {

    private final Thread.UncaughtExceptionHandler handler;

    HandlerThreadFactory(Thread.UncaughtExceptionHandler handler) {
        this.handler = handler;
    }

    @Override
    public Thread newThread(Runnable task) {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.setUncaughtExceptionHandler(handler);
        return thread;
    }
}
