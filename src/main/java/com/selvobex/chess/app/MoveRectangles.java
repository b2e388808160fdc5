package com.selvobex.chess.app;

import java.awt.Rectangle;

/**
 * Pixel squares along the last move's path, used to animate it over board.dragIndex steps.
 */
class MoveRectangles {

    private final int squareSize;
    private final int fromX;
    private final int fromY;
    private final int toX;
    private final int toY;
    final BoardBase board;

    MoveRectangles(BoardBase board) {
        this.board = board;
        this.squareSize = board.getSquareSize();
        // The row fields supply x and the column fields supply y.
        this.fromX = ((board.fromScreenX(board.lastMoveSquare.fromRow))) * this.squareSize;
        this.fromY = ((board.fromScreenY(board.lastMoveSquare.fromCol))) * this.squareSize;
        this.toX = ((board.fromScreenX(board.lastMoveSquare.toRow))) * this.squareSize;
        this.toY = ((board.fromScreenY(board.lastMoveSquare.toCol))) * this.squareSize;
    }

    // Square at step index, linearly interpolated between the start and end squares
    Rectangle getRectangle(int index) {
        int startX = fromX;
        int endX = toX;
        // Index 0 gives the start and index dragIndex the end: from x 0 to 400 with dragIndex 8,
        // index 2 gives 100. A dragIndex of 0 throws ArithmeticException.
        int x = (startX * (board.dragIndex - index) + endX * index) / board.dragIndex;
        int startY = fromY;
        int endY = toY;
        int y = (startY * (board.dragIndex - index) + endY * index) / board.dragIndex;

        return new Rectangle(x, y, this.squareSize, this.squareSize);
    }
}
