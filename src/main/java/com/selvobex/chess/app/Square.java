package com.selvobex.chess.app;

/** A board square, allows neighbor access without looking up the array */
final class Square implements Cloneable {

	/** The zero-based row of the square */
	private final int row;

	/** the zero-based column of the square */
	private final int col;

	/** The index is a flat integer representation of the square */
	private final int index;

	/** The side (color) of this square */
	private final Side side;

	/** Neighbor squares, indexed by direction */
	private final Square[] adjacent = new Square[Board.allDirs.length + 1];

	/** Squares that the knight can move to, indexed by direction */
	private final Square[] knightMoves = new Square[Board.allDirs.length + 1];

	/** Squares near the edge have a higher weight */
	private final int weight;

	/*
	 * Always initialize static fields before any object of that class is created
	 */
	private static final Square[][] squares = new Square[8][];
	static {
		// Rows are allocated before any square exists, so at(i, j) in the loops below never hits a
		// null row.
		for (int i = 0; i < 8; i++) {
			squares[i] = new Square[8];
		}
		/* First create all squares */
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				// All 64 squares must exist before linking starts, because setAdjacent and
				// setKnightMove store the neighbor returned by at().
				squares[i][j] = new Square(i, j);
			}
		}
		/* Then link the neighbors; directions are numbered 1 to 8 */
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				// Direction values 1 to 8 index the arrays directly, which is why they are sized
				// allDirs.length + 1 and slot 0 stays unused.
				for (int d : Board.allDirs) {
					int row = i, col = j;
					// The directions go once around the square: 1 is row+1/col-1, 2 row+1, 4
					// col+1, 6 row-1, 8 col-1, and odd values are diagonals.
					switch (d) {
					case 1:
						row++;
						col--;
						break;
					case 2:
						row++;
						break;
					case 3:
						row++;
						col++;
						break;
					case 4:
						col++;
						break;
					case 5:
						row--;
						col++;
						break;
					case 6:
						row--;
						break;
					case 7:
						row--;
						col--;
						break;
					case 8:
						col--;
						break;
					}
					// Off-board targets are stored as null, so every caller of getAdjacent must
					// check for null.
					if (row >= 8 || row < 0 || col >= 8 || col < 0) {
						at(i, j).setAdjacent(d, null);
					} else {
						at(i, j).setAdjacent(d, at(row, col));
					}

					// Restart from the origin square, because the king step above has already
					// changed row and col.
					row = i;
					col = j;
					// Knight offsets follow the same order around the square, e.g. 1 is
					// row+1/col-2 and 2 is row+2/col-1.
					switch (d) {
					case 1:
						row++;
						col -= 2;
						break;
					case 2:
						row += 2;
						col--;
						break;
					case 3:
						row += 2;
						col++;
						break;
					case 4:
						row++;
						col += 2;
						break;
					case 5:
						row--;
						col += 2;
						break;
					case 6:
						row -= 2;
						col++;
						break;
					case 7:
						row -= 2;
						col--;
						break;
					case 8:
						row--;
						col -= 2;
						break;
					}
					if (row >= 8 || row < 0 || col >= 8 || col < 0) {
						at(i, j).setKnightMove(d, null);
					} else {
						at(i, j).setKnightMove(d, at(row, col));
					}
				}
			}
		}
	}

	int getIndex() {
		return index;
	}

	int getRow() {
		return row;
	}

	int getCol() {
		return col;
	}

	Side getSide() {
		return side;
	}

	/** Adjacent neighbors are indexed with the direction value from SearchInfo */
	Square[] getAdjacent() {
		// This is the square's own array, not a copy, so writing to it changes the board graph for
		// all users.
		return adjacent;
	}

	/** These are accessed with the direction value from SearchInfo */
	Square[] getKnightMoves() {
		return knightMoves;
	}

	int getWeight() {
		return weight;
	}

	/*
	 * Static methods
	 */
	/**
	 * Returns the square on the given row/col position.
	 * 
	 * @param row
	 *            board row to be accessed
	 * @param col
	 *            board column to be accessed
	 * @return the square on board position <code>(row, col)</code>
	 */
	static Square at(int row, int col) {
		// Row and column must each be 0 to 7, or this throws ArrayIndexOutOfBoundsException.
		return squares[row][col];
	}

	@Override
	public String toString() {
		return String.format(StringTable.decode("8fGd>i8NIVMf-"), row, col);
	}

	private static int toIndex(int row, int col) {
		// Column-major flat index from 0 to 63, e.g. row 3, col 2 gives 3 + 2*8 = 19.
		return row + col * 8;
	}

	/*
	 * Definition
	 */

	/** board squares are saved flat to allow faster access */
	private Square(int row, int col) {
		this.row = row;
		this.col = col;
		this.index = toIndex(row, col);
		// Colors alternate by row + col parity; square (0,0) gets Side.all()[1].
		side = Side.all()[(row + col + 1) % 2];
		// Weight is 0 in the center and grows toward the edges, e.g. (3,3) gets 0 and corner (0,0)
		// gets 3 + 3 = 6.
		int sWeight = 0;
		if (col == 0 || col == 7) {
			sWeight += 3;
			if (row == 2 || row == 5) {
				sWeight++;
			}
			if (row == 1 || row == 6) {
				sWeight++;
			}
		}
		if (row == 0 || row == 7) {
			sWeight += 3;
			if (col == 2 || col == 5) {
				sWeight++;
			}
			if (col == 1 || col == 6) {
				sWeight++;
			}
		}
		if (col == 1 || col == 6) {
			sWeight++;
			if (row == 3 || row == 4) {
				sWeight++;
			}
			if (row == 2 || row == 5) {
				sWeight += 2;
			}
			if (row == 1 || row == 6) {
				sWeight++;
			}
		}
		if (row == 1 || row == 6) {
			sWeight++;
			if (col == 1 || col == 6) {
				sWeight++;
			}
			if (col == 2 || col == 5) {
				sWeight++;
			}
			if (col == 3 || col == 4) {
				sWeight++;
			}
		}
		if (col == 2 || col == 5) {
			if (row == 1 || row == 6) {
				sWeight++;
			}
			if (row == 2 || row == 5) {
				sWeight += 2;
			}
			if (row == 3 || row == 4) {
				sWeight++;
			}
		}
		if (col == 3 || col == 4) {
			if (row == 2 || row == 5) {
				sWeight++;
			}
		}
		weight = sWeight;
	}

	private void setAdjacent(int d, Square s) {
		adjacent[d] = s;
	}

	private void setKnightMove(int d, Square s) {
		knightMoves[d] = s;
	}
}
