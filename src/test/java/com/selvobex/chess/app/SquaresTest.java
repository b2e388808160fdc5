package com.selvobex.chess.app;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SquaresTest {

	@Test
	void squaresOffTheBoardHaveNoIndex() {
		assertEquals(19, Squares.squareIndex(2, 3));
		assertEquals(2, Squares.rowOf(19));
		assertEquals(3, Squares.columnOf(19));
		assertEquals(Squares.NO_SQUARE, Squares.squareIndex(8, 0));
		assertEquals(Squares.NO_SQUARE, Squares.squareIndex(0, -1));
		assertEquals(Squares.NO_SQUARE, Squares.rowOf(Squares.NO_SQUARE));
	}
}
