package com.selvobex.chess.app;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

final class MoveGenerator {

    private final Board board;
    private final Random random = new Random();

    MoveGenerator(Board board) {
        this.board = board;
    }

    MoveIterator createSearchTask(Move hashMove, Move killerMove) {
        return new MoveIterator(board, hashMove, killerMove, random);
    }

    /**
     * orders moves to improve speed of searches:
     * return list starting with bestMove, followed by killerMove (if provided) and capturing moves
     */
    List generateMoves(Move bestMove, Move killerMove) {
        int pieceIndex = board.sideToMove.getPieceBase();
        List moves = new ArrayList(50);
        int priorityMoves = 0; // keep track of number of moves that are to be played first (e.g. best move, etc)
        boolean bestFound = false; // set once bestMove has been placed at the front

        // A random start varies the order of equally ranked moves between calls. With startPiece 5
        // and i 12, (12+5)%16 = 1, giving base+2; each of base+1..base+16 is visited once.
        int startPiece = random.nextInt(16);
        for (int i = 0; i < 16; i++) {
            int index = pieceIndex + 1 + (i + startPiece) % 16;
            PieceOnSquare piece = board.pieces[index];
            if (piece.isOccupied()) {
                Square from = piece.getSquare();
                for (Square to : board.moveTargets[index]) {
                    // A pawn whose target column equals the back rank yields one move per
                    // promotion piece; everything else uses DEFAULT_PROMOTION.
                    InternalPieceType[] promotionsToAttempt = piece.getPieceType() == InternalPieceType.pawn && to.getCol() == board.sideToMove.getBackRank() ? InternalPieceType.PROMOTION_PIECES : InternalPieceType.DEFAULT_PROMOTION;
                    for (InternalPieceType promotion : promotionsToAttempt) {
                        Move move = Move.of(promotion, from, to);
                        int listIndex;
                        // currently according to the code, we search first moves first, i.e. search in the order
                        // hash move, killer move, capturing moves, remaining moves
                        // we could also try a reverse order, i.e. first search the quiet moves, followed by the capturing ones
                        if (move == bestMove || move == killerMove || board.isCapturingMove(move)) {
                            // Priority moves are inserted at the end of the front block, shifting
                            // quiet moves back.
                            listIndex = priorityMoves++;
                            if (move == bestMove) {
                                bestFound = true;
                                // A best move found later still goes to slot 0, ahead of the
                                // killer move.
                                listIndex = 0;
                            } else if (move == killerMove) {
                                // The killer move goes right after the best move if that is
                                // already placed, else to the front.
                                listIndex = bestFound ? 1 : 0;
                            }
                        } else {
                            // Quiet moves are appended in generation order.
                            listIndex = moves.size();
                        }
                        moves.add(listIndex, move);
                    }
                }
            }
        }
        return moves;
    }

    /**
     * The killer move is not prioritised here. Move does not override equals, so remove() drops
     * the first identical instance; the list is unchanged if the move is absent.
     */
    public List getMovesExcluding(Move bestMove, Move excludedMove) {
        List moves = generateMoves(bestMove, null);
        moves.remove(excludedMove);
        return moves;
    }
}
