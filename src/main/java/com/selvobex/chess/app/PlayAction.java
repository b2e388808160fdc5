package com.selvobex.chess.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Copies the board text; MainFrame binds it to KeyBindings.CUT_KEY.
 */
final class PlayAction extends AbstractAction {

    private static final long serialVersionUID = 1L;
    private final ChessController controller;

    PlayAction(ChessController controller) {
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        controller.copyFenToClipboard();
    }
}
