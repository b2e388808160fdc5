/*
 * A worker that takes root moves from the shared RootMoveQueue until it returns null, searches the
 * tree below each one with window cutoffs, and reports the score and line through queue.update.
 * The Board is changed in place by makeMove and undoMove, so every path through search must undo
 * exactly the move it made. principalVariation holds the best move found for each totalMoves
 * index; it is reset from the queue's best line for each root move and passed to the move
 * generator. One transposition table per side lets a position reached again reuse a stored score.
 */
package com.selvobex.chess.app;

import java.util.Map;
import java.util.concurrent.Callable;

final class SearchTask implements Callable {
    static final boolean USE_CACHE = true;
    private static final int BREADTH_LIMIT = 2;
    private static final int DEPTH_LIMIT = 2;

    private final RootMoveQueue queue;
    private final Board position;
    private final MoveGenerator moveGenerator;
    /**
     * The totalMoves value at which search stops expanding and scores statically; it is read from
     * queue.getRootIndex().
     */
    private final int maxPly;
    private final Side side;
    /**
     * Indexed by Side.ordinal(). Each table maps a repetitionKey to a Cell holding depth, score,
     * best move and bound.
     */
    private final Map[] transpositionTables;
    private Move[] principalVariation;

    SearchTask(RootMoveQueue queue,
                   Board position,
                   Map[] transpositionTables) {
        this.queue = queue;
        this.position = position;
        moveGenerator = new MoveGenerator(position);
        this.maxPly = queue.getRootIndex();
        this.transpositionTables = transpositionTables;
        this.side = position.sideToMove;
    }

    @Override
    public Object call() {
        Move move;
        while ((move = queue.takeNextMove()) != null) {
            principalVariation = queue.copyBestLine();
            // The search starts with the widest window: whiteExtreme gets black's extreme score
            // and blackExtreme gets white's.
            int score = search(move,
                    Side.black.getExtremeScore(),
                    Side.white.getExtremeScore());
            queue.update(move, score, principalVariation);
        }
        return null;
    }

    /**
     * The two bounds form the window. Black's moves raise whiteExtreme and white's moves lower
     * blackExtreme. Black stops trying moves once its result reaches blackExtreme, and white once
     * its result falls to whiteExtreme.
     */
    private int search(Move move, int whiteExtreme, int blackExtreme) {
        Side sweepingSide = position.sideToMove;
        // sweepingSide makes the move and updatedSide replies. If the move leaves the king
        // attacked, the result keeps sweepingSide's extreme score.
        int result = sweepingSide.getExtremeScore();
        Move foundMove = null;
        Move transpositionMove = null;
        position.makeMove(move);
        Side updatedSide = position.sideToMove;

        // If the initial move led to a illegal position, don't search further
        if (!position.isKingSafe()) {

            // If the position is an endgame situation, fix the value to 0
        } else if (position.isRepeated()
                || position.isInsufficientMaterial()) {
            result = 0;
        } else if (position.isFiftyMoveRule() && !isCheckmate()) {
            // Reached only when isCheckmate is false, so a mate is not turned into 0 by the
            // fifty-move rule.
            result = 0;
            // No further search if depth limit reached, just return static score
        } else if (position.totalMoves == maxPly) {
            if (isCheckmate()) {
                // With extreme E and direction d, a mate at plyCount 3 scores E-3d and one at
                // plyCount 5 scores E-5d, so the nearer mate lies closer to E.
                result = updatedSide.getExtremeScore()
                        - sweepingSide.getDirection() * position.plyCount;
            } else {
                // Otherwise the static score comes from getScoreFor, passing the replying side's
                // current bound.
                int incumbentBestScore = updatedSide == Side.black ?
                        blackExtreme : whiteExtreme;
                result = position.getScoreFor(incumbentBestScore);
            }
        } else {
            if (USE_CACHE && transpositionTables != null) {
                // Lookups use the table of the side now to move.
                Cell cachedData = (Cell)transpositionTables[updatedSide.ordinal()].get(position.repetitionKey);
                if (cachedData != null) {
                    // A stored best move is kept for move ordering even when its score cannot be
                    // reused.
                    if (cachedData.move != null)
                        transpositionMove = cachedData.move;
                    // Depth is stored as maxPly - totalMoves. With maxPly 6, an entry saved at
                    // totalMoves 3 has depth 3 and serves nodes at totalMoves 3 or later.
                    boolean calculatedEnough = cachedData.depth >= maxPly - position.totalMoves;
                    boolean stillPlausible = updatedSide == Side.black ?
                            cachedData.bound >= blackExtreme
                                    && cachedData.score <= whiteExtreme
                            : cachedData.bound <= whiteExtreme
                            && cachedData.score >= blackExtreme;
                    if (calculatedEnough && stillPlausible) {
                        // The move made above must be undone before this early return, or the
                        // board would stay one ply ahead.
                        position.undoMove();
                        return cachedData.score;
                    }
                }
            }
            // Starting value is the worst possible score but adjusted so shorter mates are always preferred
            result = updatedSide.getExtremeScore()
                    - sweepingSide.getDirection() * position.plyCount;
            // Becomes false when the queue is stopped, which skips the move loop and the cache
            // write.
            boolean searchAll = true;
            // More than two plies above the horizon, at nodes where the root side's opponent
            // moves, the shared stop flag is checked and the root side's bound is tightened to
            // queue.getBestScore().
            if (position.totalMoves < maxPly - 2 && updatedSide != side) {
                searchAll = !queue.isStopped();
                int newBound = queue.getBestScore();
                if (side == Side.black) {
                    if (whiteExtreme < newBound)
                        whiteExtreme = newBound;
                } else {
                    if (blackExtreme > newBound)
                        blackExtreme = newBound;
                }
            }
            // The cached move and this ply's principal-variation entry are handed to
            // createSearchTask.
            MoveIterator moves = moveGenerator.createSearchTask(
                    transpositionMove, principalVariation[position.totalMoves]);

            boolean end = false;
            boolean staticEval = true;
            while (searchAll &&
                    (updatedSide != Side.black || blackExtreme > result) &&
                    (updatedSide != Side.white || whiteExtreme < result)) {
                // null means every move has been tried; end records that the loop ran out rather
                // than hit a cutoff.
                Move nextMove = moves.next();
                if (nextMove == null) {
                    end = true;
                    break;
                }
                int moveScore = search(nextMove, whiteExtreme, blackExtreme);
                // staticEval stays true only while every child returns this side's extreme score,
                // which is the score a move that leaves the king attacked keeps.
                if (updatedSide.getExtremeScore() != moveScore)
                    staticEval = false;
                // Child scores beyond the window are clamped to its edge before being compared.
                if (updatedSide == Side.black && blackExtreme < moveScore) {
                    moveScore = blackExtreme;
                }
                if (updatedSide == Side.white && whiteExtreme > moveScore) {
                    moveScore = whiteExtreme;
                }
                if (moveScore * updatedSide.getDirection() >
                        result * updatedSide.getDirection()) {
                    result = moveScore;
                    foundMove = nextMove;
                }
                if (updatedSide == Side.black && whiteExtreme < moveScore)
                    whiteExtreme = moveScore;
                if (updatedSide == Side.white && blackExtreme > moveScore)
                    blackExtreme = moveScore;
            }
            if (foundMove != null) {
                principalVariation[position.totalMoves] = foundMove;
            } else if (!position.inCheck && end && staticEval) {
                result = 0;
            }

            // Only searches that were not stopped and lie more than two plies above the horizon
            // are cached, with depth, result, best move and the side's final bound.
            if (USE_CACHE && transpositionTables != null && searchAll
                    && position.totalMoves < maxPly - 2) {
                transpositionTables[updatedSide.ordinal()].put(
                        position.repetitionKey.copy(), new Cell(
                                maxPly - position.totalMoves, result, foundMove,
                                updatedSide == Side.black
                                        ? blackExtreme : whiteExtreme));
            }
        }
        position.undoMove();
        return result;
    }

    private boolean isCheckmate() {
        // A side not in check is never mated. Otherwise moves are tried until one leaves the king
        // safe.
        if (!position.inCheck)
            return false;
        boolean result = true;
        MoveIterator moves = moveGenerator.createSearchTask(
                principalVariation[position.totalMoves], null);
        Move move;
        while ((move = moves.next()) != null) {
            position.makeMove(move);
            if (position.isKingSafe())
                result = false;
            position.undoMove();
            if (result == false)
                break;
        }
        // move is non-null only after the break, so the first legal reply found is stored for this
        // ply.
        if (move != null)
            principalVariation[position.totalMoves] = move;
        return result;
    }
}
