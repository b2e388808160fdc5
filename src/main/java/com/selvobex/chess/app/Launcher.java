package com.selvobex.chess.app;

public final class Launcher {

    public static void main(String[] args) {
        // All argument handling is left to SingleInstanceLauncher.
        SingleInstanceLauncher.start(args);
    }
}
