package com.selvobex.chess.app;

class EndgameEvaluator extends GameListener {
	private static final int TEN = 10;
	private static final int ONE = 1;
	private static final int UNIT = 1;
	private static final int TWO = 2;
	private static final int TWENTY = 20;
	private final Board board;
	private final int oppositeDirection;
	private final int opponentKingIndex;
	private final int ownKingIndex;
	private final int knightIndex;
	private final int squareBonus[] = new int[64];

	/**
	 * Piece slots 1 to 12 of each side are scanned. If several bishops exist, the last one found
	 * sets the indices and square colour.
	 */
	public EndgameEvaluator(Board board) {
		this.board = board;
		int opponentKingSlot = 0;
		int ownKingSlot = 0;
		int knight = 0;
		// If no bishop is found, every index and the direction stay 0.
		int direction = 0;
		int evenSquareBishop = 0;
		for (Side side : Side.all()) {
			int pieceBase = side.getPieceBase();

			for (int offset = 1; offset <= 12; ++offset) {
				int pieceIndex = offset + pieceBase;
				PieceOnSquare piece = board.pieces[pieceIndex];
				if (piece.isOccupied()) {
					if (piece.getPieceType() == InternalPieceType.bishop) {
						ownKingSlot = pieceBase + 16;
						Side opponent = Side.opposite(side);
						direction = opponent.getDirection();
						opponentKingSlot = opponent.getPieceBase() + 16;
						evenSquareBishop = (piece.getSquare().getRow() + piece.getSquare().getCol()) % 2 == 0 ? 1 : 0;
					} else if (piece.getPieceType() == InternalPieceType.knight) knight = pieceIndex;
				}
			}
		}

		this.oppositeDirection = direction;
		this.opponentKingIndex = opponentKingSlot;
		this.ownKingIndex = ownKingSlot;
		this.knightIndex = knight;

		// Border squares rise toward the two corners picked by the bishop's square colour.
		for (int row = 0; row < 8; ++row) {
			for (int col = 0; col < 8; ++col) {
				Square square = Square.at(row, col);
				// Interior squares keep their plain weight. Border values run from 13 to 20.
				if (row != 0 && row != 7 && col != 0 && col != 7) this.squareBonus[square.getIndex()] = square.getWeight();
				else if (evenSquareBishop != 0) {
					// For an even-square bishop, corners (0,0) and (7,7) score 20 and (0,7) and
					// (7,0) score 13. Otherwise the values are mirrored.
					if (row == 0) this.squareBonus[square.getIndex()] = 20 - col;
					else if (row == 7) this.squareBonus[square.getIndex()] = 13 + col;
					else if (col == 0) this.squareBonus[square.getIndex()] = 20 - row;
					else if (col == 7) this.squareBonus[square.getIndex()] = 13 + row;
				} else if (row == 0) this.squareBonus[square.getIndex()] = 13 + col;
				else if (row == 7) this.squareBonus[square.getIndex()] = 20 - col;
				else if (col == 0) this.squareBonus[square.getIndex()] = 13 + row;
				else if (col == 7) this.squareBonus[square.getIndex()] = 20 - row;
			}
		}

		// These squares next to the two 20-point corners overwrite the table values with 18 and
		// 17.
		if (evenSquareBishop != 0) {
			this.squareBonus[Square.at(1, 1).getIndex()] = 18;
			this.squareBonus[Square.at(2, 1).getIndex()] = 17;
			this.squareBonus[Square.at(1, 2).getIndex()] = 17;
			this.squareBonus[Square.at(6, 6).getIndex()] = 18;
			this.squareBonus[Square.at(6, 5).getIndex()] = 17;
			this.squareBonus[Square.at(5, 6).getIndex()] = 17;
		} else {
			this.squareBonus[Square.at(6, 1).getIndex()] = 18;
			this.squareBonus[Square.at(5, 1).getIndex()] = 17;
			this.squareBonus[Square.at(6, 2).getIndex()] = 17;
			this.squareBonus[Square.at(1, 6).getIndex()] = 18;
			this.squareBonus[Square.at(1, 5).getIndex()] = 17;
			this.squareBonus[Square.at(2, 6).getIndex()] = 17;
		}
	}

	/**
	 * This listener acts only in onSelect, so the other callbacks stay empty.
	 */
	@Override
	void onReset() {
	}

	@Override
	void onPiece(int index, PieceOnSquare piece) {
	}

	@Override
	void onMove(Move move) {
	}

	@Override
	void onCapture(int index, PieceOnSquare piece, PieceOnSquare captured) {
	}

	@Override
	void onSelect(int index) {
		Square targetSquare = this.board.pieces[this.opponentKingIndex].getSquare();
		// Example: a bonus of 20 with direction 1 lowers the score by 200.
		this.board.pieceScores[this.opponentKingIndex] -= this.oppositeDirection * 10 * this.squareBonus[targetSquare.getIndex()];
		Square ownKingSquare = this.board.pieces[this.ownKingIndex].getSquare();
		int weight = ownKingSquare.getWeight();
		// Adds the own king's square weight only when it exceeds the target square's weight.
		if (weight > targetSquare.getWeight()) this.board.pieceScores[this.opponentKingIndex] += this.oppositeDirection * 1 * weight;

		this.board.pieceScores[this.opponentKingIndex] += this.oppositeDirection * 1 * Move.queenMove(ownKingSquare, targetSquare).getDistance();
		PieceOnSquare knight = this.board.pieces[this.knightIndex];
		// Integer halving: a weight of 7 adds 3 times the direction.
		if (knight.isOccupied()) this.board.pieceScores[this.knightIndex] += this.oppositeDirection * (knight.getSquare().getWeight() / 2);
	}
}
