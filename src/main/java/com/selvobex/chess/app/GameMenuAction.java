package com.selvobex.chess.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Steps the controller backward and keeps no state of its own.
 */
final class GameMenuAction extends AbstractAction {

    private static final long serialVersionUID = 1L;
    private final ChessController controller;

    GameMenuAction(ChessController controller) {
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        controller.stepBackward();
    }
}
