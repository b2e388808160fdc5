package com.selvobex.chess.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Copies the board text; MainFrame binds it to KeyBindings.CUT_KEY.
 */
final class CopyFenAction extends AbstractAction {

    private static final long serialVersionUID = 1L;
    private final ChessController controller;

    CopyFenAction(ChessController controller) {
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        controller.copyFenToClipboard();
    }
}
