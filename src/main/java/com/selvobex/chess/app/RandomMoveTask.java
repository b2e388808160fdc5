package com.selvobex.chess.app;

import java.util.List;
import java.util.Random;

class RandomMoveTask implements Runnable {
    private final Random random;
    private final Board game;
    private final MoveGenerator moveGenerator;
    private final SearchJob listener;

    RandomMoveTask(Board game, SearchJob listener) {
        random = new Random();
        this.game = game;
        moveGenerator = new MoveGenerator(game);
        this.listener = listener;
    }

    @Override
    public void run() {
        List targets = moveGenerator.generateMoves(null, null);

        RootMoveQueue bestPicker = new SilentRootMoveQueue(targets, game.sideToMove, 0, 0, new Move[1], 1);
        listener.attachWorker(bestPicker);
        Move target;

        // Generated moves may leave the own king attacked, so each is made, kept only if
        // isKingSafe(), and undone on both paths.
        while ((target = bestPicker.takeNextMove()) != null) {
            game.makeMove(target);
            if (game.isKingSafe()) {
                // legal moves get a random score
                int score = -random.nextInt(InternalPieceType.king.getValue());
                bestPicker.update(target, score, bestPicker.copyBestLine());
            }
            game.undoMove();
        }

        listener.cancel();
        listener.markFinished();
    }
}
