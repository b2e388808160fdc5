package com.selvobex.chess.app;

/**
 * Manager for thread ownership. The owner is the thread that last called
 * {@link #claimOwnership()}.
 */
public class ThreadOwnership {

    private ThreadOwnership() {
    }

    /**
     * Stays 0 until the first claim. Each later claim replaces the owner.
     */
    private static long ownerThreadId = 0;

    public static void claimOwnership() {
        ownerThreadId = Thread.currentThread().threadId();
    }

    public static boolean isOwnerThread() {
        return ownerThreadId == Thread.currentThread().threadId();
    }

}
