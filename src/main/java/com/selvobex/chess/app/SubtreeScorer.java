/*
 * A worker that, like SearchTask, takes root moves from the shared RootMoveQueue until it returns
 * null, scores each one and reports the score with a copy of the queue's best line. Scoring is a
 * full minimax over every generated move down to targetPly, with no pruning, cache, or repetition
 * or material checks.
 */
package com.selvobex.chess.app;

import java.util.Iterator;
import java.util.List;

final class SubtreeScorer implements Runnable {

    private final RootMoveQueue queue;
    private final Board position;
    private final MoveGenerator moveGenerator;
    private final int targetPly;
    private Move[] principalVariation;

    SubtreeScorer(RootMoveQueue queue, Board position, int targetPly) {
        this.queue = queue;
        this.position = position;
        moveGenerator = new MoveGenerator(position);
        this.targetPly = targetPly;
    }

    @Override
    public void run() {
        Move move;
        while ((move = queue.takeNextMove()) != null) {
            principalVariation = queue.copyBestLine();
            int score = score(move);
            queue.update(move, score, principalVariation);
        }
    }

    private int score(Move move) {
        int result = position.sideToMove.getExtremeScore();
        position.makeMove(move);

        // A move that leaves the king attacked keeps the mover's extreme score. The parent
        // replaces its result only with a strictly better score in its direction.
        if (!position.isKingSafe()) {
        } else {
            if (position.totalMoves == targetPly) {
                result = position.getScoreFor(0);
            } else {
                Side side = position.sideToMove;
                // When no reply is legal, the result stays at this side's extreme score whether or
                // not it is in check.
                result = side.getExtremeScore();
                List moves = moveGenerator.generateMoves(null, null);
                Iterator it = moves.iterator();
                while (it.hasNext()) {
                    Move nextMove = (Move) it.next();
                    int moveScore = score(nextMove);
                    if (moveScore * side.getDirection() > result * side.getDirection()) {
                        result = moveScore;
                    }
                }
            }
        }
        // Every makeMove here is paired with this undoMove, so the shared board returns to its
        // state from before the call.
        position.undoMove();
        return result;
    }
}
