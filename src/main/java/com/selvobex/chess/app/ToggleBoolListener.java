/*
 * Action handler that asks the window's application to undo a move, passing false to undoMove each
 * time it fires.
 */
package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleBoolListener implements ActionListener {
    final MainWindow owner;

    ToggleBoolListener(MainWindow window) {
        this.owner = window;
    }

    public void actionPerformed(ActionEvent event) {
        this.owner.application.undoMove(false);
    }
}
