package com.selvobex.chess.app;

/**
 * The last evaluator of each PhaseClassifier pair: it leaves the score of the position in slot 0
 * of the board's piece scores, which Board.getScoreFor returns. The score is the material plus
 * the positional terms that the evaluators before it left in slots 1 to 32, all signed by the
 * side's direction. The positional part is capped at k tenths of a pawn per step of the search
 * mode, so mode 0 plays by material alone and each higher mode sees more of the position.
 */
abstract class TotalScoreEvaluator extends GameListener {
    private final Board board;

    /**
     * The largest positional part, in either direction.
     */
    private final int positionalLimit;

    TotalScoreEvaluator(Board board, int k, int maxPenal) {
        this.board = board;
        this.positionalLimit = k * maxPenal * InternalPieceType.pawn.getValue() / 10;
    }

    /**
     * The kings are left out, as both sides always have one.
     */
    @Override
    void onSelect(int bound) {
        int material = 0;
        for (int index = 1; index < board.pieces.length; index++) {
            PieceOnSquare piece = board.pieces[index];
            if (piece.isOccupied() && piece.getPieceType() != InternalPieceType.king) {
                material += piece.getSide().getDirection() * piece.getPieceType().getValue();
            }
        }
        int positional = board.sumPieceScores();
        if (positional > positionalLimit) {
            positional = positionalLimit;
        } else if (positional < -positionalLimit) {
            positional = -positionalLimit;
        }
        board.pieceScores[0] = material + positional;
    }
}
