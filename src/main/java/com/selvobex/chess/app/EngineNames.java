package com.selvobex.chess.app;

/**
 * The names of the move choosers, stored under OptionKeys.VARIANT in the engine slot files. The
 * own search's name is also part of the file name of DifficultyLevels, so renaming one orphans
 * the values already stored under it.
 */
public class EngineNames {
    /**
     * The own search engine (SearchEngine).
     */
    public static final String DEFAULT_COMMAND = "search";
    /**
     * An external engine program (EngineProcess), started from OptionKeys.COMMAND.
     */
    public static final String START_COMMAND = "external";
    /**
     * The random mover (RandomMoveChooser).
     */
    public static final String DEFAULT_ENGINE = "random";
}
