package com.selvobex.chess.app;

/**
 * Evaluates mobility, the distance of pieces to the opposing king and pawn advancement.
 */
final class MobilityEvaluator extends GameListener {
    private final Board board;
    /** a pawn close to its own king gets this bonus */
    private static final int pawnBonus = 5;

    /** factor for the square weight of the king */
    private final int kingBonus = pawnBonus * 1;
    /** factor for distances to the opposing king and for mobility */
    private final int distanceFactor = pawnBonus * 2 / 5;
    /** divisor for mobility */
    private final int mobilityDivisor = pawnBonus * 1 / 5;
    /**
     * Static and refilled by every constructor, so all instances share the same rows. With integer
     * division, distanceFactor is 5*2/5 = 2 and mobilityDivisor is 5*1/5 = 1.
     */
    static final int[][] pawnTable = new int[2][];

    public MobilityEvaluator(Board b) {
        pawnTable[0] = new int[]{-3, -3, -3, -2, 0, 3, 7, 7};
        pawnTable[1] = new int[]{-7, -7, -3, 0, 2, 3, 3, 3};
        this.board = b;
    }

    @Override
    void onReset() {
        Side[] allSides = Side.all();
        for (Side s : allSides) {
            int pieceBase = s.getPieceBase();
            int kIndex = 16 + s.getPieceBase();
            Square kS = board.pieces[kIndex].getSquare();
            int sideDir = s.getDirection();
            for (int i = 1; i <= 8; i++) {
                int pIndex = i + pieceBase;
                PieceOnSquare p = board.pieces[pIndex];
                // own pawns close to the king get a bonus
                if (p.isOccupied() && p.getPieceType() == InternalPieceType.pawn) {
                    Square pS = p.getSquare();
                    // isOpen is true for every square, so the bonus depends only on a king
                    // distance of 2 or less.
                    if (isOpen(pS) && Move.queenMove(kS, pS).getDistance() <= 2) {
                        board.pieceScores[pIndex] += sideDir * pawnBonus;
                    }
                    board.pieceScores[pIndex] += pawnTable[s.ordinal()][p.getSquare().getCol()];
                }
            }
            int oppPBase = Side.opposite(s).getPieceBase();
            for (int i = 1; i < 16; i++) {
                int pIndex = i + oppPBase;
                PieceOnSquare p = board.pieces[pIndex];
                // opposing pieces are scored by their distance to this king
                if (p.isOccupied() && p.getPieceType() != InternalPieceType.pawn) {
                    // A piece at distance 6 scores 0; at distance 2 it scores 2*(2-6) = -8, times
                    // the king side's direction.
                    board.pieceScores[pIndex] += sideDir * distanceFactor * (Move.queenMove(kS, p.getSquare()).getDistance() - 6);
                }
            }
            board.pieceScores[kIndex] -= sideDir * kingBonus * kS.getWeight();
        }
    }

    @Override
    void onPiece(int pieceId, PieceOnSquare p) {
    }

    @Override
    void onMove(Move m) {
        // The moved piece is taken to belong to sideToMove, so this must run before the side to
        // move switches.
        int sideDir = board.sideToMove.getDirection();
        int oppPBase = Side.opposite(board.sideToMove).getPieceBase();
        int pIndex = board.squareToPiece[m.getFrom().getIndex()];
        PieceOnSquare p = board.pieces[pIndex];
        if (InternalPieceType.king == p.getPieceType()) {
            // opposing pieces are rescored by their distance to the moved king
            for (int i = 1; i < 16; i++) {
                int index = i + oppPBase;
                PieceOnSquare cp = board.pieces[index];
                if (cp.isOccupied() && cp.getPieceType() != InternalPieceType.pawn) {
                    // Adding the change in distance keeps each piece's total equal to what onReset
                    // would give for the king's new square.
                    board.pieceScores[index] += sideDir * distanceFactor * (Move.queenMove(m.getTo(), cp.getSquare()).getDistance() - Move.queenMove(m.getFrom(), cp.getSquare()).getDistance());
                }
            }
            board.pieceScores[pIndex] -= sideDir * kingBonus * m.getDelta();
            // own pawns close to the king's old and new square
            int ownBase = board.sideToMove.getPieceBase();
            for (int i = 1; i <= 8; i++) {
                int index = i + ownBase;
                PieceOnSquare cp = board.pieces[index];
                if (cp.isOccupied() && cp.getPieceType() == InternalPieceType.pawn) {
                    Square pS = cp.getSquare();
                    // Remove the bonus earned near the old king square, then add it back if the
                    // pawn is near the new one.
                    if (isOpen(pS) && Move.queenMove(m.getFrom(), pS).getDistance() <= 2) {
                        board.pieceScores[index] -= sideDir * pawnBonus;
                    }
                    if (isOpen(pS) && Move.queenMove(m.getTo(), pS).getDistance() <= 2) {
                        board.pieceScores[index] += sideDir * pawnBonus;
                    }
                }
            }
        } else if (InternalPieceType.pawn == p.getPieceType()) {
            int ownBase = board.sideToMove.getPieceBase();
            Square kS = board.pieces[16 + ownBase].getSquare();
            if (isOpen(m.getFrom()) && Move.queenMove(kS, m.getFrom()).getDistance() <= 2) {
                board.pieceScores[pIndex] -= sideDir * pawnBonus;
            }
            if (isOpen(m.getTo()) && Move.queenMove(kS, m.getTo()).getDistance() <= 2) {
                board.pieceScores[pIndex] += sideDir * pawnBonus;
            }
            int side = board.sideToMove.ordinal();
            // Same column swap as in onReset's table term, so the incremental score stays
            // consistent with it.
            board.pieceScores[pIndex] -= pawnTable[side][m.getFrom().getCol()];
            board.pieceScores[pIndex] += pawnTable[side][m.getTo().getCol()];
        } else {
            // other pieces are rescored by their distance to the opposing king
            PieceOnSquare opponentKing = board.pieces[16 + oppPBase];
            Square opponentKingSquare = opponentKing.getSquare();
            board.pieceScores[pIndex] += sideDir * distanceFactor * (Move.queenMove(opponentKingSquare, m.getFrom()).getDistance() - Move.queenMove(opponentKingSquare, m.getTo()).getDistance());
        }
    }

    @Override
    void onCapture(int pieceId, PieceOnSquare capturing, PieceOnSquare captured) {
    }

    private boolean isOpen(Square s) {
        return true;
    }

    @Override
    void onSelect(int p) {
        Side[] allSides = Side.all();
        for (Side s : allSides) {
            int pieceBase = s.getPieceBase();
            int sideDir = s.getDirection();
            // every piece scores its move targets beyond its value in pawns
            for (int i = 1; i < 16; i++) {
                int pId = i + pieceBase;
                PieceOnSquare p2 = board.pieces[pId];
                if (p2.isOccupied()) {
                    // Move targets minus the piece's value in pawns, using integer division.
                    int moveBonus = board.moveTargets[pId].size() - p2.getPieceType().getValue() / InternalPieceType.pawn.getValue();
                    if (p2.getPieceType() == InternalPieceType.queen) {
                        // With mobilityDivisor 1 and distanceFactor 2, a queen gains moveBonus and every
                        // other piece gains 2*moveBonus.
                        board.pieceScores[pId] += sideDir * (moveBonus / mobilityDivisor);
                    } else {
                        board.pieceScores[pId] += sideDir * moveBonus * distanceFactor / mobilityDivisor;
                    }
                }
            }
        }
    }
}
