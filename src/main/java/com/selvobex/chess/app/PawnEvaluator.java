/*
 * Adds pawn and king terms into board.pieceScores, indexed by piece slot, with pawns at base+1 to
 * base+8 and the king at base+16. onReset sets the full terms for both sides. onMove changes only
 * the moved pawn's or king's term by the difference between its from and to squares. onSelect
 * subtracts a fixed penalty for each own pawn that the king does not cover, tested from the king's
 * square and then from each king move target in board.moveTargets that board.attackDirs shows the
 * opposing king does not attack.
 */
package com.selvobex.chess.app;

import java.util.Iterator;

/**
 * Evaluates pawn advancement, king placement and pawns that the own king does not cover.
 */
class PawnEvaluator extends GameListener {
    /**
     * Indexed [side ordinal][column of the pawn's square]; both rows grow toward higher columns,
     * and the values are added without the side direction, so each row carries its own sign.
     */
    final int[][] pawnTable;
    /** The first rank a pawn can reach */
    private final static int minRank = 1;
    /** the last rank a pawn can reach */
    private final static int maxRank = 7;
    /** The game state */
    private final Board board;

    public PawnEvaluator(Board b) {
        pawnTable = new int[2][];
        pawnTable[0] = new int[]{-30, -30, -30, -26, -18, -2, 30, 30};
        pawnTable[1] = new int[]{-30, -30, 2, 18, 26, 30, 30, 30};
        this.board = b;
    }

    @Override
    void onReset() {
        for (Side s : Side.all()) {
            int kIndex = 16 + s.getPieceBase();
            Square kS = board.pieces[kIndex].getSquare();
            int sideDir = s.getDirection();
            int pieceBase = s.getPieceBase();
            for (int i = 1; i <= 8; i++) {
                int pIndex = i + pieceBase;
                PieceOnSquare p = board.pieces[pIndex];
                if (p.isOccupied() && p.getPieceType() == InternalPieceType.pawn) {
                    // For example, a side-1 pawn in column 3 adds 18 and one in column 0 adds -30.
                    board.pieceScores[pIndex] += pawnTable[s.ordinal()][p.getSquare().getCol()];
                }
            }
            // With minRank at 1 this subtracts sideDir times the king square's weight; onMove
            // applies the same factor to m.getDelta().
            board.pieceScores[kIndex] -= sideDir * minRank * kS.getWeight();
        }
    }

    @Override
    void onPiece(int pieceId, PieceOnSquare p) {
    }

    @Override
    void onMove(Move m) {
        // The mover is found through its from square, so this must run while the board still has
        // the piece there.
        int pIndex = board.squareToPiece[m.getFrom().getIndex()];
        PieceOnSquare p = board.pieces[pIndex];
        int sideDir = p.getSide().getDirection();
        if (InternalPieceType.king == p.getPieceType()) {
            board.pieceScores[pIndex] -= sideDir * minRank * m.getDelta();
        } else if (InternalPieceType.pawn == p.getPieceType()) {
            int side = p.getSide().ordinal();
            board.pieceScores[pIndex] -= pawnTable[side][m.getFrom().getCol()];
            // Swaps the old column's value for the new one, so a move within one column leaves the
            // score unchanged; for side 0 going from column 3 to column 4 the score rises by 26 -
            // 18 = 8.
            board.pieceScores[pIndex] += pawnTable[side][m.getTo().getCol()];
        }
    }

    @Override
    void onCapture(int pieceId, PieceOnSquare capturing, PieceOnSquare captured) {
    }

    @Override
    void onSelect(int pieceId) {
        for (Side s : Side.all()) {
            int pieceBase = s.getPieceBase();
            int kIndex = 16 + pieceBase;
            PieceOnSquare k = board.pieces[kIndex];
            Square kS = k.getSquare();
            int sideDir = s.getDirection();
            int firstPawn = 1 + pieceBase;
            int lastPawn = 8 + pieceBase;
            for (int i = firstPawn; i <= lastPawn; i++) {
                PieceOnSquare p = board.pieces[i];
                // The type test skips slots 1 to 8 that now hold something other than a pawn.
                if (p.isOccupied() && p.getPieceType() == InternalPieceType.pawn && !isCoveredByKing(kS, p.getSquare(), s, true)) {
                    // getPenalty gives 1 + 7 - 1 = 7 for any square, so each uncovered pawn moves
                    // its score by sideDir * 7.
                    board.pieceScores[i] -= sideDir * getPenalty(p.getSquare(), s);
                }
            }
        }
    }

    /**
     * Whether the king covers the pawn, either from its square or from a square it can move to
     * that the opposing king does not attack.
     */
    private boolean isCoveredByKing(Square kS, Square pS, Side s, boolean recurse) {
        boolean blocked = false;
        if (isCoveringSquare(kS, pS, s)) {
            return true;
        }
        if (blocked) {
            return false;
        }
        // Try the squares the king can move to.
        int oppKingIndex = 16 + Side.opposite(s).getPieceBase();
        for (Iterator it = board.moveTargets[16 + s.getPieceBase()].iterator(); it.hasNext();) {
            Square eS = (Square) it.next();
            // A target counts only where the opposing king's attackDirs entry for that square is
            // 0.
            if (board.attackDirs[oppKingIndex][eS.getIndex()] == 0 && isCoveringSquare(eS, pS, s)) {
                return true;
            }
        }
        return false;
    }

    private boolean isCoveringSquare(Square kS, Square pS, Side s) {
        // the king must not be behind the pawn relative to side
        if (kS.getCol() * s.getDirection() < pS.getCol() * s.getDirection()) {
            return false;
        }
        // Pawns on edge row 0 or 7 are covered only from two fixed squares one row inward (row 1
        // or row 6), in column getBackRank() or the column next to it against the side's
        // direction.
        if (pS.getRow() == 0) {
            return kS == Square.at(1, s.getBackRank()) || kS == Square.at(1, s.getBackRank() - s.getDirection());
        } else if (pS.getRow() == 7) {
            return kS == Square.at(6, s.getBackRank()) || kS == Square.at(6, s.getBackRank() - s.getDirection());
        } else {
            // rank counts columns advanced from the pawn start column; with direction +1, start 1
            // and pawn column 3, rank is 2, so the king must stand exactly in column 5 and within
            // one row of the pawn.
            int rank = s.getDirection() * (pS.getCol() - s.getPawnStartRank());
            if (rank <= 2) {
                return kS.getCol() == pS.getCol() + 2 * s.getDirection() && kS.getRow() >= pS.getRow() - 1 && kS.getRow() <= pS.getRow() + 1;
            } else if (rank == 3 || rank == 4) {
                // On ranks 3 and 4 one or two columns ahead qualifies; beyond that, the pawn's own
                // column or one column ahead.
                return (kS.getCol() == pS.getCol() + 2 * s.getDirection() || kS.getCol() == pS.getCol() + s.getDirection()) && kS.getRow() >= pS.getRow() - 1 && kS.getRow() <= pS.getRow() + 1;
            } else {
                return (kS.getCol() == pS.getCol() || kS.getCol() == pS.getCol() + s.getDirection()) && kS.getRow() >= pS.getRow() - 1 && kS.getRow() <= pS.getRow() + 1;
            }
        }
    }

    int getPenalty(Square pS, Side s) {
        // penalty for a pawn that the king does not cover
        return minRank + maxRank - 1;
    }
}
