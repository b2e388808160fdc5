package com.selvobex.chess.app;

/**
 * Evaluation term that adjusts the score of one square depending on the
 * squares of two pieces and on knights near a mirrored square
 */
class KnightOutpostTerm extends GameListener {

	/**
	 * Factor for the penalty derived from the pawn square's weight
	 */
	private static final int PENALTY = 10;

	/**
	 * Factor for the reward derived from the front square's weight
	 */
	private static final int UNIT_WEIGHT = 1;

	/**
	 * Factor for the distance between the front square and the pawn square
	 */
	private static final int DISTANCE_WEIGHT = 3;

	/**
	 * Factor for the weight of each knight found near the mirrored square
	 */
	private static final int KNIGHT_WEIGHT = 1;

	/**
	 * Board this term evaluates
	 */
	final private Board board;

	/**
	 * Direction of the opposite side, multiplied into every score change
	 */
	final private int weight;

	/**
	 * Index whose score is changed
	 */
	final private int pawnSquare;

	/**
	 * Index of the piece compared with {@link #pawnSquare}
	 */
	final private int frontSquare;

	/**
	 * {@link #frontSquare}'s mirror
	 */
	final private int mirrorSquare;

	public KnightOutpostTerm(Board board) {
		this.board = board;
		int pawnIndex = 0;
		int frontIndex = 0;
		int weight = 0;
		// Every side is scanned, and each side with an occupied piece in slots 1 to 15 overwrites
		// the values, so the last such side wins. If no side has one, all three values stay 0.
		for (Side side : Side.all()) {
			int rowIndex = side.getPieceBase();
			piece: for (int spotIndex = 1; spotIndex < 16; spotIndex++) {
				PieceOnSquare piece = board.pieces[rowIndex + spotIndex];
				if (!piece.isOccupied()) {
					continue piece;
				}
				// frontSquare is this side's base plus 16, and pawnSquare is the opposite side's
				// base plus 16. weight takes the opposite side's direction.
				frontIndex = side.getPieceBase() + 16;
				Side opposite = Side.opposite(side);
				weight = opposite.getDirection();
				pawnIndex = opposite.getPieceBase() + 16;
				// only the inner loop ends here; later sides may overwrite the values
				break piece;
			}
		}
		this.weight = weight;
		pawnSquare = pawnIndex;
		frontSquare = frontIndex;
		mirrorSquare = SquareIndex.mirror(frontSquare);
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Nothing to do
	 */
	@Override
	void onReset() {
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Adjusts the score of {@link #pawnSquare}
	 */
	@Override
	void onSelect(int rowValue) {
		Square pawnField = board.pieces[pawnSquare].getSquare();
		// The penalty is weight times 10 times the pawn square's weight. For example, weight 1 and
		// square weight 3 subtract 30.
		board.pieceScores[pawnSquare] -= weight * PENALTY * pawnField.getWeight();
		Square targetSquare = board.pieces[frontSquare].getSquare();
		int targetSquareFactor = targetSquare.getWeight();
		// The reward applies when the front square's weight is at least 4 or greater than the pawn
		// square's weight.
		if (targetSquareFactor >= 4 || targetSquareFactor > pawnField.getWeight()) {
			board.pieceScores[pawnSquare] += weight * UNIT_WEIGHT * targetSquareFactor;
		}
		Move targetMove = Move.queenMove(targetSquare, pawnField);
		// The queen-move distance between the two squares adds weight times 3 per step.
		board.pieceScores[pawnSquare] += weight * DISTANCE_WEIGHT * targetMove.getDistance();
		// Reads indices mirrorSquare + 1 through mirrorSquare + 15, which must all lie within
		// pieces.
		for (int knightIndex = 1; knightIndex < 16; knightIndex++) {
			int slot = knightIndex + mirrorSquare;
			PieceOnSquare knightPiece = board.pieces[slot];
			if (!knightPiece.isOccupied()) {
				continue;
			}
			if (knightPiece.getPieceType() != InternalPieceType.knight) {
				continue;
			}
			board.pieceScores[pawnSquare] += weight * KNIGHT_WEIGHT * knightPiece.getSquare().getWeight();
		}
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Nothing to do
	 */
	@Override
	void onPiece(int targetValue, PieceOnSquare lastMover) {
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Nothing to do
	 */
	@Override
	void onCapture(int targetValue, PieceOnSquare lastMover, PieceOnSquare captured) {
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Nothing to do
	 */
	@Override
	void onMove(Move source) {
	}

}
