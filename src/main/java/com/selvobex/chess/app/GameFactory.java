/*
 * Hands each caller a new InternalPlayerBoard through the GameFactoryApi board getter.
 */
package com.selvobex.chess.app;

public final class GameFactory implements GameFactoryApi {

    public static String label = StringTable.decode("YyM}Yy/YY7pY-");

    @Override
    public PlayerBoard getBoard() {
        return new InternalPlayerBoard();
    }
}
