package com.selvobex.chess.app;

import java.util.List;

/**
 * Game whose operations all delegate to {@link ChessGame2}.
 */
final class GameView extends ChessGame2 {
    
    /**
     * Constructs a {@code GameView}.
     * @param settings - settings passed to the game
     * @param host - GUI to be notified on changes
     */
    private GameView(Settings2 settings, GameHost host) {
        super(settings, 1, host);
    }
    
    /**
     * Construction and initialize() are separate steps; only create() hands out an initialized
     * view.
     */
    static GameView create(Settings2 settings, GameHost host) {
        GameView g = new GameView(settings, host);
        g.initialize();
        return g;
    }

    /**
     * This and every override below only forward unchanged to ChessGame2, so behaviour is exactly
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
    protected MoveError applyEditMove(Move2 move) {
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
    protected MoveError applyMove(Move2 move) {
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
    protected MoveError restoreState(GameState3 state, boolean keepStats, boolean keepFuture) {
        return super.restoreState(state, keepStats, keepFuture);
    }

    @Override
    protected void setSavedPosition(ClockSettings clockSettings2) {
        super.setSavedPosition(clockSettings2);
    }

}
