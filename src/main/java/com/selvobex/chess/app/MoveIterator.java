/*
 * Returns the side to move's moves one per next() call and null when none remain. The hash move
 * comes first, then the killer move, each only if the piece on its from-square belongs to the
 * mover and lists its to-square. After that the side's 16 slots are walked as a ring twice: the
 * first pass returns only captures and the second only the other moves. A pawn target on the back
 * rank becomes one move per promotion piece. In check, king moves to attacked squares and non-king
 * moves that neither take nor block the checker are dropped, and in double check only the king is
 * walked.
 */
package com.selvobex.chess.app;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;

/**
 * Iterator used by the search to try moves in a useful order: hash move,
 * killer move, then captures and finally all other legal piece moves.
 */
final class MoveIterator {
    /**
     * Absolute slot (piece base included) where both passes start and end; 0 until next() fixes
     * it, first from the returned hash or killer move, otherwise at random.
     */
    private int ownSlot;
    private final Board game;
    private final Random random;
    private final Move hashMove;
    private final Move killerMove;

    private boolean hashChecked = false;
    private boolean killerChecked = false;
    private int sideOffset;
    /**
     * 0 means the ring walk has not begun; afterwards the slot whose targets are being iterated.
     */
    private int currentSlot = 0;
    private Iterator targetIterator;
    private Square currentTarget;
    /**
     * Position in PROMOTION_PIECES of the next promotion to emit for currentTarget; equal to the
     * array length when none is pending, which is the starting state.
     */
    private int targetIndex;
    /**
     * Copies of each piece's target set taken during the first pass and indexed by slot % 16, so
     * the second pass walks the same targets.
     */
    private HashSet[] pieceTargetSets;
    /**
     * False while captures are being returned, true while the remaining moves are.
     */
    boolean secondPass = false;

    MoveIterator(Board game, Move hashMove, Move killerMove, Random random) {
        ownSlot = 0;
        this.game = game;
        this.hashMove = hashMove;
        this.killerMove = killerMove;
        this.random = random;
        targetIndex = InternalPieceType.PROMOTION_PIECES.length;
    }

    Move next() {
        // Hash and killer moves first
        if (!hashChecked && hashMove != null) {
            hashChecked = true;
            int slot = game.squareToPiece[hashMove.getFrom().getIndex()];
            if (game.pieces[slot].isOccupied() && game.pieces[slot].getSide() == game.sideToMove) {
                if (game.moveTargets[slot].contains(hashMove.getTo())) {
                    ownSlot = slot;
                    return hashMove;
                }
            }
        }
        if (!killerChecked && killerMove != null) {
            killerChecked = true;
            // Reference comparison, so a killer that is the same object as the hash move is not
            // returned twice.
            if (killerMove != hashMove) {
                int slot = game.squareToPiece[killerMove.getFrom().getIndex()];
                if (game.pieces[slot].isOccupied() && game.pieces[slot].getSide() == game.sideToMove) {
                    if (game.moveTargets[slot].contains(killerMove.getTo())) {
                        // Keeps the hash move's slot as the ring start when both moves were
                        // returned.
                        if (ownSlot == 0)
                            ownSlot = slot;
                        return killerMove;
                    }
                }
            }
        }

        // Other passes: captures first, then the remaining moves
        sideOffset = game.sideToMove.getPieceBase();
        // With two checkers only king moves are considered: the walk starts at the king slot and
        // never leaves it, because any advance in double check ends the pass.
        if (game.doubleCheck)
            ownSlot = 16 + sideOffset;
        else if (ownSlot == 0)
            ownSlot = 1 + random.nextInt(16) + sideOffset; // 1-16
        do {
            // advance to the next piece only when no targets or promotions are pending
            while ((targetIterator == null || !targetIterator.hasNext()) && targetIndex >= InternalPieceType.PROMOTION_PIECES.length) {
                do {
                    if (currentSlot == 0) {
                        pieceTargetSets = new HashSet[16];
                        currentSlot = ownSlot;
                    } else {
                        currentSlot++;
                        // Wraps from the side's last slot back to its first.
                        if (currentSlot == 17 + sideOffset)
                            currentSlot = 1 + sideOffset;
                        // Reaching the start slot again ends a pass: the first time the ring
                        // restarts for the non-captures, the second time the iterator is
                        // exhausted.
                        if (currentSlot == ownSlot || game.doubleCheck) {
                            if (secondPass)
                                return null;
                            else {
                                currentSlot = ownSlot;
                                secondPass = true;
                            }
                        }
                    }
                } while (!game.pieces[currentSlot].isOccupied());
                if (!secondPass)
                    pieceTargetSets[currentSlot % 16] = (HashSet)game.moveTargets[currentSlot].clone();
                targetIterator = pieceTargetSets[currentSlot % 16].iterator();
            }

            PieceOnSquare piece = game.pieces[currentSlot];
            if (targetIndex == InternalPieceType.PROMOTION_PIECES.length) {
                currentTarget = (Square)targetIterator.next();
                // A pawn target on the side's back rank sets targetIndex to 0, so this same target
                // is then returned once per promotion piece.
                if (piece.getPieceType() == InternalPieceType.pawn && currentTarget.getCol() == game.sideToMove.getBackRank())
                    targetIndex = 0;
            }
            // For an ordinary move targetIndex equals the array length, so the modulo selects
            // entry 0.
            Move result = Move.of(InternalPieceType.PROMOTION_PIECES[targetIndex % InternalPieceType.PROMOTION_PIECES.length], piece.getSquare(), currentTarget);
            if (targetIndex < InternalPieceType.PROMOTION_PIECES.length)
                targetIndex++;

            // Reference comparisons: moves already returned first are skipped only when Move.of
            // yields the same instances.
            if (result == hashMove)
                continue;
            if (result == killerMove)
                continue;

            boolean isCapture = game.isCapturingMove(result);
            if ((secondPass && isCapture) || (!secondPass && !isCapture)) {
                continue;
            }

            // Moves of the king slot are checked only for an attacked target square.
            if (currentSlot == 16 + sideOffset) {
                if (game.isSquareAttacked(currentTarget, Side.opposite(game.sideToMove)))
                    continue;
            } else if (game.inCheck) {
                int targetSlot = game.squareToPiece[currentTarget.getIndex()];
                if (targetSlot == 0) {
                    // An empty target still takes the checker when it is the pawn that just
                    // advanced two squares, the mover is one of its en passant attackers and the
                    // target shares that pawn's row.
                    if (game.checkingPiece == game.doublePawnIndex && (currentSlot == game.enPassantAttackerA || currentSlot == game.enPassantAttackerB) && currentTarget.getRow() == game.pieces[game.doublePawnIndex].getSquare().getRow()) {
                        // en passant capture of the checking pawn
                    } else {
                        if (game.attackDirs[game.checkingPiece][currentTarget.getIndex()] == 0) {
                            // does not block the check
                            continue;
                        } else {
                            Square kingSquare = game.pieces[16 + sideOffset].getSquare();
                            Move checkerToKing = Move.queenMove(game.pieces[game.checkingPiece].getSquare(), kingSquare);
                            Move targetToKing = Move.queenMove(currentTarget, kingSquare);
                            // The target blocks only if it lies in the checker's direction from
                            // the king and no farther away: king on e1 with a checker on e8 keeps
                            // e4 (distances 3 and 7, same direction).
                            if (checkerToKing.getDistance() < targetToKing.getDistance() || checkerToKing.getDirection() != targetToKing.getDirection()) {
                                // target lies behind the checking piece
                                continue;
                            }
                        }
                    }
                } else if (targetSlot != game.checkingPiece) {
                    // capture of a piece other than the checker
                    continue;
                }
            }
            return result;
        } while (true);
    }

}
