/*
 * Hands a copy of the board and a new SearchJob to a RandomMoveTask on its own thread, returning
 * that job at once as the session; it lists no moves and ignores options and updates.
 */
package com.selvobex.chess.app;

import java.util.Collections;
import java.util.List;

/**
 * Player that picks a random legal move on a background thread.
 */
final class RandomMoveChooser implements MoveChooser {
    private final Board game;

    RandomMoveChooser(Board game) {
        this.game = game;
    }

    @Override
    public EngineSession choose(EngineOptions options) {
        SearchJob callBack = new SearchJob();
        // The copy lets the task read the board while the caller keeps changing the original.
        new Thread(new RandomMoveTask(game.copyBoard(), callBack)).start();
        return callBack;
    }

    @Override
    public List getMoves() {
        return Collections.emptyList();
    }

    @Override
    public void update() {
    }

    @Override
    public String getLabel() {
        return EngineNames.DEFAULT_ENGINE;
    }
}
