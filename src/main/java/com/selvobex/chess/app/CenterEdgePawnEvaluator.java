/*
 * Pawn evaluator whose penalty is a row bonus (30 on rows 0 and 7, 25 elsewhere) plus a per-side
 * table term.
 */
package com.selvobex.chess.app;

final class CenterEdgePawnEvaluator extends PawnEvaluator {
    private static final int centerBonus = 25;
    private static final int edgeBonus = 30;

    public CenterEdgePawnEvaluator(Board board) {
        super(board);
        pawnTable[0] = new int[] { -50, -50, -50, -40, -20, 20, 100, 100 };
        pawnTable[1] = new int[] { -100, -100, -20, 20, 40, 50, 50, 50 };
    }

    @Override
    int getPenalty(Square square, Side side) {
        int rank = square.getRow();
        int bonus = rank == 0 || rank == 7 ? edgeBonus : centerBonus;
        // The table entry at the pawn's col minus the entry at its start rank, signed by
        // side.getDirection().
        return bonus + side.getDirection() * (pawnTable[side.ordinal()][square.getCol()] - pawnTable[side.ordinal()][side.getPawnStartRank()]);
    }
}
