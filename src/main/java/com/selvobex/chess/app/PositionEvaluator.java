/*
 * Keeps per-slot positional scores in game.pieceScores current as board events arrive, every term
 * multiplied by the direction of the side it favours. onReset builds pawn-shield,
 * enemy-king-proximity and king-square terms from the position; onMove, called before a move is
 * made, shifts those terms by the change between the move's from- and to-square; onMoveMade adds
 * the proximity term for the moved piece on its new square. onSelect then adds, for each side in
 * turn, pawn-structure, mobility, rook and king-placement terms. Slots are read as the side's
 * piece base plus 1–8 for pawns, 9–12 for mobility, 13–14 for rooks and 16 for the king.
 */
package com.selvobex.chess.app;

import java.util.ArrayList;
import java.util.Iterator;

final class PositionEvaluator extends GameListener {
    private final Board game;

    /*
     * Scoring weights
     */
    private final static int DOUBLED_PAWN_WEIGHT = 1;
    private final static int ISOLATED_PAWN_WEIGHT = 1;
    private final static int BACKWARD_PAWN_WEIGHT = 1;
    private final static int CONNECTED_PAWN_WEIGHT = 2;
    /**
     * Set to 2 in the constructor: an outer-file pawn near its king earns it once or twice, a
     * central-file pawn once.
     */
    private final int PAWN_SHIELD_WEIGHT;
    private final static int MOBILITY_WEIGHT = 1;
    private final static int CENTER_WEIGHT = 1;
    private final static int DEVELOPMENT_WEIGHT = 1;
    private final static int KING_SAFETY_WEIGHT = 3;
    private final int KING_FILE_WEIGHT;
    private final int KING_CENTER_WEIGHT;
    private final static int CASTLING_WEIGHT = 1;
    private final static int TEMPO_WEIGHT = 1;
    final static int PASSED_PAWN_WEIGHT = 1;
    private final static int MATERIAL_WEIGHT = 3;

    /**
     * Scratch lists, one per Square.getRow() value, holding the pawn slot indices of the side
     * being scored; refilled for each side in onSelect and also read by the rook open-file test.
     */
    private final ArrayList[] pawnFilesByColumn = new ArrayList[8];

    public PositionEvaluator(Board game) {
        // Each list must exist before onSelect clears it.
        for (int i = 0; i < 8; i++)
            pawnFilesByColumn[i] = new ArrayList<>();
        PAWN_SHIELD_WEIGHT = 2;
        KING_FILE_WEIGHT = 2;
        KING_CENTER_WEIGHT = 2;
        this.game = game;
    }

    /**
     * Initializes the pawn shield and king proximity scores of both sides.
     */
    @Override
    void onReset() {
        for (Side s : Side.all()) {
            int offset = s.getPieceBase();
            int kingIndex = 16 + offset;
            Square kingSquare = game.pieces[kingIndex].getSquare();

            // Setup pawn shield
            int orientation = s.getDirection();
            // Only slots 1–8 are examined, and of those only ones still holding a pawn.
            for (int i = 1; i <= 8; i++) {
                int slotIndex = i + offset;
                PieceOnSquare pn = game.pieces[slotIndex];
                if (pn.isOccupied() && pn.getPieceType() == InternalPieceType.pawn) {
                    Square sq = pn.getSquare();

                    // Outer-file pawn: one weight within distance 2 of the king, a second within
                    // distance 1; with weight 2 an adjacent pawn adds 4 times orientation, one at
                    // distance 2 adds 2 times.
                    if (isOuterFile(sq)) {
                        int qDist = Move.queenMove(kingSquare, sq).getDistance();
                        if (qDist <= 2) {
                            game.pieceScores[slotIndex] += orientation * PAWN_SHIELD_WEIGHT;
                            if (isOuterFile(sq)) {
                                if (qDist <= 1) {
                                    game.pieceScores[slotIndex] += orientation * PAWN_SHIELD_WEIGHT;
                                }
                            }
                        }
                    }

                    // Central-file pawns count only when adjacent to the king.
                    if (isCentralFile(sq)) {
                        if (Move.queenMove(kingSquare, sq).getDistance() <= 1) {
                            game.pieceScores[slotIndex] += orientation * PAWN_SHIELD_WEIGHT;
                        }
                    }
                }
            }

            // Setup king safety
            int opOffset = Side.opposite(s).getPieceBase();
            // Opponent slots 1–15, so the opponent king in slot 16 is skipped; rooks are left out
            // here as in onMove and onMoveMade.
            for (int i = 1; i < 16; i++) {
                int slotIndex = i + opOffset;
                PieceOnSquare pn = game.pieces[slotIndex];

                if (pn.isOccupied() && pn.getPieceType() != InternalPieceType.rook) {
                    Square opSquare = pn.getSquare();
                    // Signed with this king's side but stored in the opponent piece's slot:
                    // distance 6 adds 0 and distance 2 adds -4 times orientation, so nearer
                    // attackers count more against this side.
                    game.pieceScores[slotIndex] += orientation * (Move.queenMove(kingSquare, opSquare).getDistance() - 6);
                }
            }
            // King-square term: a square weight of 2 subtracts 6 times orientation.
            game.pieceScores[kingIndex] -= orientation * KING_SAFETY_WEIGHT * kingSquare.getWeight();
        }
    }

    /**
     * No per-piece work is done by this evaluator.
     */
    @Override
    void onPiece(int moveIndex, PieceOnSquare pn) {
    }

    /**
     * Updates the king related scores for a move that is about to be made.
     */
    @Override
    void onMove(Move move) {
        // Runs before the move is made, so sideToMove is the mover and squareToPiece still maps
        // the from-square to the moving piece.
        int orientation = game.sideToMove.getDirection();
        int opOffset = Side.opposite(game.sideToMove).getPieceBase();

        int slotIndex = game.squareToPiece[move.getFrom().getIndex()];
        PieceOnSquare pn = game.pieces[slotIndex];
        if (InternalPieceType.king == pn.getPieceType()) {
            // King moved, pawn shield lost
            for (int j = 1; j < 16; j++) {
                int oSlotIndex = j + opOffset;
                PieceOnSquare op = game.pieces[oSlotIndex];
                if (op.isOccupied() && op.getPieceType() != InternalPieceType.rook) {
                    Square opSquare = op.getSquare();
                    game.pieceScores[oSlotIndex] += orientation * (Move.queenMove(move.getTo(), opSquare).getDistance() - Move.queenMove(move.getFrom(), opSquare).getDistance());
                }
            }
            // Same factor as the king-square term in onReset, applied to move.getDelta().
            game.pieceScores[slotIndex] -= orientation * KING_SAFETY_WEIGHT * move.getDelta();

            int offset = game.sideToMove.getPieceBase();
            // Each own pawn loses the shield credit measured from the king's from-square and
            // regains it measured from the to-square, by the onReset distance rules; an outer-file
            // pawn adjacent before and three away after loses 4 times orientation.
            for (int i = 1; i <= 8; i++) {
                int ownSlotIndex = i + offset;
                PieceOnSquare pp = game.pieces[ownSlotIndex];
                if (pp.isOccupied() && pp.getPieceType() == InternalPieceType.pawn) {
                    Square pSquare = pp.getSquare();

                    if (isOuterFile(pSquare)) {
                        if (Move.queenMove(move.getFrom(), pSquare).getDistance() <= 2) {
                            game.pieceScores[ownSlotIndex] -= orientation * PAWN_SHIELD_WEIGHT;
                            if (isOuterFile(pSquare)) {
                                if (Move.queenMove(move.getFrom(), pSquare).getDistance() <= 1)
                                    game.pieceScores[ownSlotIndex] -= orientation * PAWN_SHIELD_WEIGHT;
                            }
                        }
                    }

                    if (isCentralFile(pSquare)) {
                        if (Move.queenMove(move.getFrom(), pSquare).getDistance() <= 1) {
                            game.pieceScores[ownSlotIndex] -= orientation * PAWN_SHIELD_WEIGHT;
                        }
                    }

                    if (isOuterFile(pSquare)) {
                        if (Move.queenMove(move.getTo(), pSquare).getDistance() <= 2) {
                            game.pieceScores[ownSlotIndex] += orientation * PAWN_SHIELD_WEIGHT;
                            if (isOuterFile(pSquare)) {
                                if (Move.queenMove(move.getTo(), pSquare).getDistance() <= 1)
                                    game.pieceScores[ownSlotIndex] += orientation * PAWN_SHIELD_WEIGHT;
                            }
                        }
                    }

                    if (isCentralFile(pSquare)) {
                        if (Move.queenMove(move.getTo(), pSquare).getDistance() <= 1) {
                            game.pieceScores[ownSlotIndex] += orientation * PAWN_SHIELD_WEIGHT;
                        }
                    }
                }
            }
        } else {
            Square opKingSquare = game.pieces[16 + opOffset].getSquare();
            if (pn.getPieceType() != InternalPieceType.rook) {
                // Moving closer to the opposing king raises the score: from distance 4 to 3 adds
                // one times orientation, matching the sign the opponent's onReset term gives this
                // piece.
                game.pieceScores[slotIndex] += orientation * (Move.queenMove(opKingSquare, move.getFrom()).getDistance() - Move.queenMove(opKingSquare, move.getTo()).getDistance());
            }

            // A pawn move shifts its own shield credit relative to the unmoved own king, removed
            // at the from-square and added at the to-square.
            if (InternalPieceType.pawn == pn.getPieceType()) {
                int ownKingSlotIndex = 16 + game.sideToMove.getPieceBase();
                Square ownKingSquare = game.pieces[ownKingSlotIndex].getSquare();
                if (isOuterFile(move.getFrom())) {
                    if (Move.queenMove(ownKingSquare, move.getFrom()).getDistance() <= 2) {
                        game.pieceScores[slotIndex] -= orientation * PAWN_SHIELD_WEIGHT;
                        if (isOuterFile(move.getFrom())) {
                            if (Move.queenMove(ownKingSquare, move.getFrom()).getDistance() <= 1)
                                game.pieceScores[slotIndex] -= orientation * PAWN_SHIELD_WEIGHT;
                        }
                    }
                }

                if (isCentralFile(move.getFrom()) && Move.queenMove(ownKingSquare, move.getFrom()).getDistance() <= 1) {
                    game.pieceScores[slotIndex] -= orientation * PAWN_SHIELD_WEIGHT;
                }
                if (isOuterFile(move.getTo())) {
                    if (Move.queenMove(ownKingSquare, move.getTo()).getDistance() <= 2) {
                        game.pieceScores[slotIndex] += orientation * PAWN_SHIELD_WEIGHT;
                        if (isOuterFile(move.getTo())) {
                            if (Move.queenMove(ownKingSquare, move.getTo()).getDistance() <= 1)
                                game.pieceScores[slotIndex] += orientation * PAWN_SHIELD_WEIGHT;
                        }
                    }
                }
                if (isCentralFile(move.getTo()) && Move.queenMove(ownKingSquare, move.getTo()).getDistance() <= 1) {
                    game.pieceScores[slotIndex] += orientation * PAWN_SHIELD_WEIGHT;
                }
            }
        }
    }

    @Override
    void onMoveMade(int index, PieceOnSquare previous, PieceOnSquare moved) {
        // update king proximity
        InternalPieceType type = moved.getPieceType();
        // Rooks get no proximity term, as in onReset and onMove.
        if (type != InternalPieceType.rook) {
            Side s = moved.getSide();
            int offset = Side.opposite(s).getPieceBase();
            Square kingSquare = game.pieces[16 + offset].getSquare();
            // As in onReset, to the opposing king: distance 2 adds 4 times the side's direction.
            game.pieceScores[index] += s.getDirection() * (6 - Move.queenMove(kingSquare, moved.getSquare()).getDistance());
        }
    }

    /**
     * Adds the pawn structure, mobility, rook and king placement scores.
     */
    @Override
    void onSelect(int nextMoveIndex) {
        for (Side s : Side.all()) {
            int offset = s.getPieceBase();
            int orientation = s.getDirection();
            // Both sides share these lists, so they are emptied before each side is scored.
            for (int i = 0; i < 8; i++)
                pawnFilesByColumn[i].clear();
            for (int i = 1; i <= 8; i++) {
                int slotIndex = i + offset;
                PieceOnSquare pn = game.pieces[slotIndex];
                // Pawns are grouped by Square.getRow(), the same key isOuterFile and isCentralFile
                // use.
                if (pn.isOccupied() && pn.getPieceType() == InternalPieceType.pawn)
                    pawnFilesByColumn[pn.getSquare().getRow()].add(slotIndex);
            }

            // Setup pawn structure
            for (int i = 0; i < 8; i++) {
                boolean isolated = false;
                boolean doubled = false;
                // A board-edge file counts its missing neighbour as empty, so a lone pawn on row 0
                // is isolated when row 1 holds none.
                if (pawnFilesByColumn[i].size() > 0 &&
                        (i == 0 || pawnFilesByColumn[i - 1].size() == 0) &&
                        (i == 7 || pawnFilesByColumn[i + 1].size() == 0))
                    isolated = true;
                if (pawnFilesByColumn[i].size() > 1)
                    doubled = true;
                // Isolated and doubled together costs 3 per pawn, one more than the two weights
                // summed: two such pawns subtract 6 times orientation.
                if (isolated && doubled) {
                    for (Iterator iterator = pawnFilesByColumn[i].iterator(); iterator.hasNext(); ) {
                        int slotIndex = (Integer) iterator.next();
                        game.pieceScores[slotIndex] -= orientation * 3;
                    }
                } else if (isolated) {
                    for (Iterator iterator = pawnFilesByColumn[i].iterator(); iterator.hasNext(); ) {
                        int slotIndex = (Integer) iterator.next();
                        game.pieceScores[slotIndex] -= orientation * ISOLATED_PAWN_WEIGHT;
                    }
                } else if (doubled) {
                    for (Iterator iterator = pawnFilesByColumn[i].iterator(); iterator.hasNext(); ) {
                        int slotIndex = (Integer) iterator.next();
                        game.pieceScores[slotIndex] -= orientation * DOUBLED_PAWN_WEIGHT;
                    }
                }
            }

            // Setup mobility
            for (int i = 9; i <= 12; i++) {
                int slotIndex = i + offset;
                PieceOnSquare pn = game.pieces[slotIndex];
                if (pn.isOccupied()) {
                    // Mobility counts targets above 3.
                    int pMob = game.moveTargets[slotIndex].size() - 3;
                    if (pn.getPieceType() == InternalPieceType.bishop) {
                        Square sq = pn.getSquare();
                        // A bishop on a long diagonal gets half again, with Java division
                        // truncating toward zero: 7 targets give 4 then 6, 1 target gives -2 then
                        // -3; off those diagonals it loses 2.
                        if (sq.getRow() == sq.getCol() || sq.getRow() + sq.getCol() == 7)
                            pMob += pMob / 2;
                        else
                            pMob -= 2;
                    } else {
                        // Other pieces lose (weight - 2) / 2: weight 4 costs 1, weights 1 to 3
                        // cost nothing, weight 0 adds 1.
                        pMob -= (pn.getSquare().getWeight() - 2) / 2;
                    }
                    game.pieceScores[slotIndex] += orientation * MOBILITY_WEIGHT * pMob;
                }
            }

            // Setup rooks
            int rookCount = 0;
            for (int i = 13; i <= 14; i++) {
                int slotIndex = i + offset;
                PieceOnSquare pn = game.pieces[slotIndex];
                if (pn.isOccupied()) {
                    rookCount++;
                    int rookRank = pn.getSquare().getCol();

                    // Plus 2 when this side has no pawn on the rook's getRow() file.
                    if (pawnFilesByColumn[pn.getSquare().getRow()].size() == 0)
                        game.pieceScores[slotIndex] += orientation * 2;

                    // Plus one times orientation on the back rank or the rank one orientation step
                    // from it.
                    if (rookRank == s.getBackRank() || rookRank == s.getBackRank() - orientation)
                        game.pieceScores[slotIndex] += orientation;

                    int pMob = game.moveTargets[slotIndex].size() - 5;
                    // Low mobility is not charged on the promotion rank; continue skips only the
                    // mobility term, the last step for this rook.
                    if (pMob <= 0 && rookRank == s.getPromotionRank())
                        continue;
                    game.pieceScores[slotIndex] += orientation * pMob * MOBILITY_WEIGHT;
                }
            }
            // penalty unless both rooks are present and connected
            if (rookCount != 2 || game.attackDirs[13 + offset][game.pieces[14 + offset].getSquare().getIndex()] == 0) {
                // The short-circuit skips the attackDirs lookup whenever a rook is missing, so a
                // vacant slot's square is never read there.
                game.pieceScores[13 + offset] -= orientation * CASTLING_WEIGHT;
                game.pieceScores[14 + offset] -= orientation * CASTLING_WEIGHT;
            }

            Square kingSquare = game.pieces[16 + offset].getSquare();
            int kingSquareWeight = kingSquare.getWeight();

            // King with square weight above 3 on the promotion rank: a rook 1–2 rows on the lower
            // side (slot 13) or higher side (slot 14) with fewer than 4 targets loses
            // TEMPO_WEIGHT; king row 4 with a rook on row 2 is inside the range.
            if (kingSquareWeight > 3 && kingSquare.getCol() == s.getPromotionRank()) {
                PieceOnSquare rook1 = game.pieces[offset + 13];
                PieceOnSquare rook2 = game.pieces[offset + 14];
                int kRow = kingSquare.getRow();
                if (rook1.isOccupied() && kRow - rook1.getSquare().getRow() > 0 && kRow - rook1.getSquare().getRow() <= 2) {
                    if (game.moveTargets[13 + offset].size() < 4)
                        game.pieceScores[13 + offset] -= orientation * TEMPO_WEIGHT;
                }
                if (rook2.isOccupied() && kRow - rook2.getSquare().getRow() < 0 && kRow - rook2.getSquare().getRow() >= -2) {
                    if (game.moveTargets[14 + offset].size() < 4)
                        game.pieceScores[14 + offset] -= orientation * TEMPO_WEIGHT;
                }
            }

            if (kingSquareWeight < 2) {
                // Weights 0 and 1 cost (2 - weight) times half the pawn value, halved by integer
                // division first.
                game.pieceScores[16 + offset] -= orientation * (2 - kingSquareWeight) * (InternalPieceType.pawn.getValue() / 2);
            }
        }
    }

    private boolean isOuterFile(Square square) {
        // Rows 0, 1, 6 and 7.
        return square.getRow() < 2 || square.getRow() > 5;
    }

    private boolean isCentralFile(Square square) {
        // Rows 2 and 5; rows 3 and 4 fall under neither helper, so pawns there never earn shield
        // credit.
        return square.getRow() == 2 || square.getRow() == 5;
    }
}
