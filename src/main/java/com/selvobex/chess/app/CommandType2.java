package com.selvobex.chess.app;

/**
 * The key of a game command ({@link TaggedValue}); ChessGame2.applyCommand says what each one does
 * to a board.
 */
public enum CommandType2 {
    NEW,
    MOVE,
    CLEAR,
    EDIT,
    SET_PULTAHU,
    CASTLING_AVAILABILITY,
    EP_AVAILABILITY,
    HALFMOVE_DRAW_CLOCK
}
