package com.selvobex.chess.app;

import java.util.List;

/**
 * Game whose operations all delegate to {@link Game}.
 */
final class NotationGame extends Game {
    
    /**
     * Constructs a {@code NotationGame}.
     * @param settings - settings passed to the game
     * @param host - GUI to be notified on changes
     */
    private NotationGame(Settings2 settings, GameHost host) {
        super(settings, 1, host);
    }
    
    /**
     * Construction and initialize() are separate steps; only create() hands out an initialized
     * view.
     */
    static NotationGame create(Settings2 settings, GameHost host) {
        NotationGame g = new NotationGame(settings, host);
        g.initialize();
        return g;
    }

    /**
     * This and every override below only forward unchanged to Game, so behaviour is exactly
     * the superclass's.
     */
    @Override
    protected void detach() {
        super.detach();
    }

    @Override
    protected void resetState(boolean full) {
        super.resetState(full);
    }

    @Override
    protected void newGame() {
        super.newGame();
    }

    @Override
    protected void clearGame() {
        super.clearGame();
    }

    @Override
    protected MoveError applyEditMove(MoveSpec move) {
        return super.applyEditMove(move);
    }

    @Override
    protected void setPlayerTurn(int pt) {
        super.setPlayerTurn(pt);
    }

    @Override
    protected void setCastlingRights(CastlingRights cr) {
        super.setCastlingRights(cr);
    }

    @Override
    protected void setEnPassant(int column, int row) {
        super.setEnPassant(column, row);
    }

    @Override
    protected void setHalfmoveClock(int moveCount) {
        super.setHalfmoveClock(moveCount);
    }

    @Override
    protected MoveError applyMove(MoveSpec move) {
        return super.applyMove(move);
    }

    @Override
    protected void setProperty(String key, String value) {
        super.setProperty(key, value);
    }

    @Override
    protected boolean seekCommand(int targetIndex) {
        return super.seekCommand(targetIndex);
    }

    @Override
    protected void replaceCommands(List newCommands) {
        super.replaceCommands(newCommands);
    }

    @Override
    protected void undoMove() {
        super.undoMove();
    }

    @Override
    protected boolean truncateFuture() {
        return super.truncateFuture();
    }

    @Override
    protected void setOutcome(GameOutcome result) {
        super.setOutcome(result);
    }

    @Override
    protected MoveError restoreState(GameRecord state, boolean keepStats, boolean keepFuture) {
        return super.restoreState(state, keepStats, keepFuture);
    }

    @Override
    protected void setSavedPosition(ClockSettings clockSettings) {
        super.setSavedPosition(clockSettings);
    }

}
