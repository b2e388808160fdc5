package com.selvobex.chess.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Pastes from the clipboard; MainFrame binds it to Ctrl+Shift+V.
 */
final class ToggleAction extends AbstractAction {

    private static final long serialVersionUID = 1L;
    private final ChessController controller;

    ToggleAction(ChessController controller) {
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        controller.pasteFromClipboard();
    }
}
