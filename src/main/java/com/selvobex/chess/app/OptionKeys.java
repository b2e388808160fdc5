package com.selvobex.chess.app;

/**
 * Keys of the engine options (EngineOptions), kept in the engine slot files. They must stay
 * distinct; renaming one orphans the values already stored under it.
 */
public class OptionKeys {
    /**
     * The move chooser, one of the EngineNames.
     */
    public static final String VARIANT = "variant";
    /**
     * The position as FEN, handed to an external engine.
     */
    public static final String POSITION = "position";
    /**
     * The difficulty: the chance in tenths that the own search plays one step weaker.
     */
    public static final String WEAKENING = "weakening";
    public static final String VERBOSE = "verbose";
    /**
     * The search depth; for an external engine a negative value means no depth limit.
     */
    public static final String DEPTH = "depth";
    /**
     * The search mode of the own engine (0 to 2).
     */
    public static final String MODE = "mode";
    /**
     * The remaining time of white and of black in milliseconds, -1 without a clock.
     */
    public static final String WHITE_TIME = "whiteTime";
    public static final String BLACK_TIME = "blackTime";
    /**
     * The increment of white and of black in milliseconds.
     */
    public static final String WHITE_INCREMENT = "whiteIncrement";
    public static final String BLACK_INCREMENT = "blackIncrement";
    /**
     * The time of an external engine for one move in milliseconds; zero or less means no limit.
     */
    public static final String MOVE_TIME = "moveTime";
    /**
     * The own search raises its depth where few moves branch, and learns the time of each depth.
     */
    public static final String PRUNING = "pruning";
    /**
     * The own search lowers its depth until the learnt time of it fits the clock.
     */
    public static final String TIMING = "timing";
    /**
     * With VERBOSE, the own search prints its analysis.
     */
    public static final String SHOW_ANALYSIS = "analysis";
    /**
     * The own search plays from its opening book.
     */
    public static final String BOOK = "book";
    /**
     * The command line of an external engine.
     */
    public static final String COMMAND = "command";
}
