package com.selvobex.chess.app;

public final class GameFactory implements GameFactoryApi {

    /**
     * Printed as the prefix of processTurn's verbose output.
     */
    public static String label = StringTable.decode("YyM}Yy/YY7pY-");

    @Override
    public Board2 getBoard() {
        // Each call returns a new game with its own board.
        return new ChessGame();
    }
}
