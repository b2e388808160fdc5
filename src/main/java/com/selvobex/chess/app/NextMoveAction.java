package com.selvobex.chess.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class NextMoveAction extends AbstractAction {

    private static final long serialVersionUID = 1L;
    private final ChessController controller;

    NextMoveAction(ChessController controller) {
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int i=controller.getGame().getCursor();
        // Moves only while a later command exists: with 5 commands, cursor 4 is the last.
        if (i<controller.getGame().getCommandCount()-1) controller.selectMove(i+1);
    }
}
