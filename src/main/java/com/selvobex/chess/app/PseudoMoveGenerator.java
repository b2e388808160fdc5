/*
 * Lists every move for the side to move, walking its 16 piece slots in fixed order with no
 * shuffling or prioritising. A pawn moving to the back rank is expanded into one move per
 * promotion piece. Every other move uses the queen-typed cached instance.
 */
package com.selvobex.chess.app;

import java.util.ArrayList;
import java.util.List;

/**
 * generate ALL moves. no sorting!
 */
final class PseudoMoveGenerator {
    private Board board;

    PseudoMoveGenerator(Board board) {
        this.board = board;
    }

    List getAllMoves() {
        List moves = new ArrayList();
        int pieceIndex = board.sideToMove.getPieceBase();
        int backRank = board.sideToMove.getBackRank();
        // Slots run from base+1 to base+16. Empty slots are skipped.
        for (int i = 1; i <= 16; i++) {
            if (board.pieces[pieceIndex + i].isOccupied()) {
                Square from = board.pieces[pieceIndex + i].getSquare();
                for (Square to : board.moveTargets[pieceIndex + i]) {
                    // The back rank is compared against the target's column value, the same test
                    // used by the sorting generator.
                    if (board.pieces[pieceIndex + i].getPieceType() == InternalPieceType.pawn && to.getCol() == backRank) {
                        for (InternalPieceType promPiece : InternalPieceType.PROMOTION_PIECES) {
                            moves.add(Move.of(promPiece, from, to));
                        }
                    } else {
                        moves.add(Move.queenMove(from, to));
                    }
                }
            }
        }
        return moves;
    }
}
