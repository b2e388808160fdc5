package com.selvobex.chess.app;

import javax.swing.Action;

/**
 * Each action is created once and shared; the controller passed on later calls is ignored.
 */
final class ActionFactory {

    private static Action previousMove;
    private static Action nextMove;
    private static Action play;
    private static Action toggle;
    private static Action gameMenu;

    static Action previousMoveAction(ChessController controller) {
        if (previousMove==null) previousMove=new PreviousMoveAction(controller);
        return previousMove;
    }

    static Action nextMoveAction(ChessController controller) {
        if (nextMove==null) nextMove=new NextMoveAction(controller);
        return nextMove;
    }

    static Action playAction(ChessController controller) {
        if (play==null) play=new CopyFenAction(controller);
        return play;
    }

    static Action toggleAction(ChessController controller) {
        if (toggle==null) toggle=new ToggleAction(controller);
        return toggle;
    }

    static Action gameMenuAction(ChessController controller) {
        if (gameMenu==null) gameMenu=new GameMenuAction(controller);
        return gameMenu;
    }

    private ActionFactory() {
    }
}
