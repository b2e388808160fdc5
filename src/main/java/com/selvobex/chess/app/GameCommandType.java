package com.selvobex.chess.app;

/**
 * The key of a game command ({@link TaggedValue}); Game.applyCommand says what each one does
 * to a board.
 */
public enum GameCommandType {
    NEW,
    MOVE,
    CLEAR,
    EDIT,
    SET_PULTAHU,
    CASTLING_AVAILABILITY,
    EP_AVAILABILITY,
    HALFMOVE_DRAW_CLOCK
}
