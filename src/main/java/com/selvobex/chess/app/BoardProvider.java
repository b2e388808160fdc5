package com.selvobex.chess.app;

/**
 * What a dialog keeps to reach the board later; {@link ChessController} is one.
 */
interface BoardProvider {
}
