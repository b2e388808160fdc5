package com.selvobex.chess.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PreviousMoveAction extends AbstractAction {

    private static final long serialVersionUID = 1L;
    private final ChessController controller;

    PreviousMoveAction(ChessController controller) {
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Does nothing at cursor 0.
        int i=controller.getGame().getCursor();
        if (i>0) controller.selectMove(i-1);
    }
}
