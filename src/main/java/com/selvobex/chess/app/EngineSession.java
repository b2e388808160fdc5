package com.selvobex.chess.app;

import java.util.List;

/**
 * One running request to a move chooser: a search of the own engine, a random move or a search of
 * an external engine. The flags are polled from other threads; the meaning of each flag is the
 * implementing class's.
 */
interface EngineSession {

    boolean isAnalysing();

    boolean isReady();

    boolean isSearching();

    boolean isFinished();

    /**
     * Only a search of the own engine runs without a limit; the others never do.
     */
    default boolean isPondering() {
        return false;
    }

    /**
     * MoveSpec.NONE while no move is known.
     */
    MoveSpec getBestMove();

    /**
     * May be null before the search has started.
     */
    List getPrincipalVariation();

    /**
     * Progress in percent, or a negative value when it is not known.
     */
    int getScore();

    int getDepth();

    void stop();
}
