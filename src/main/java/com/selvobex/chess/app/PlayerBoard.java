package com.selvobex.chess.app;

import java.util.List;
import java.util.Properties;

/**
 * A board as Game drives it: the commands of the game are applied to it, and the position,
 * the legal moves and the engine's turn are read from it. Rows and columns 0..7 are the board;
 * a column of 8 or more addresses the off-board reserve.
 */
interface PlayerBoard {

    /**
     * The piece at the coordinates, or null for none.
     */
    Placement getSquare(int row, int col);

    GameEndReason getEndReason();

    SideColor getSideToMove();

    /**
     * The option keys the engine of the given configuration needs besides the stored ones.
     */
    List listAvailableOptions(Properties config);

    /**
     * Starts the engine's turn on this position.
     */
    EngineSession processTurn(Properties config);

    List getHistory();

    /**
     * The start position.
     */
    void reset();

    /**
     * Empties the board.
     */
    void clearBoard();

    /**
     * Plays a legal move; null means it was played.
     */
    MoveError checkMove(MoveSpec move);

    /**
     * Edits the board: moves, places or removes a piece; null means it was done.
     */
    MoveError makeMove(MoveSpec move);

    void undoMove();

    /**
     * Whether the side to move is in check.
     */
    boolean isInCheck();

    int getMoveCount();

    void setSideIndex(int index);

    void setCastlingRights(CastlingRights rights);

    void setEnPassant(int file, int rank);

    void setHalfmoveClock(int ply);

    /**
     * The legal moves, as MoveSpec.
     */
    List getMoves();

    boolean[][] getAttackMap(SideColor side);

    void clearHistory();

    MoveSpec getLastMove();

    Placement getLastPiece();

    CastlingRights getCastlingRights();

    int getEnPassantSquare();

    int getHalfmoveClock();
}
