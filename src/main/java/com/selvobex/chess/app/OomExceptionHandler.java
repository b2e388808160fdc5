package com.selvobex.chess.app;

/**
 * Last handler of the exceptions no one caught, of the event thread and of every other thread:
 * it prints them, whether an error or an OutOfMemoryError, and the program goes on.
 */
final class OomExceptionHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        error.printStackTrace();
    }
}
