package com.selvobex.chess.app;

/**
 * Creates the boards of one engine kind; {@link EngineRegistry} keeps them by name.
 */
public interface GameFactoryApi {

    /**
     * A new board of its own.
     */
    PlayerBoard getBoard();
}
