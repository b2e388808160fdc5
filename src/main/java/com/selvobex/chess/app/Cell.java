package com.selvobex.chess.app;

/**
 * Mutable value at a fixed row and column of the given Move.
 */
final class Cell {
    int value;
    final int row;
    final Move board;
    final int column;

    Cell(int value, int row, Move board, int column) {
        this.value = value;
        this.row = row;
        this.board = board;
        this.column = column;
    }
}
