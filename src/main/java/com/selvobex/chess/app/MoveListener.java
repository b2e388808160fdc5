/*
 * Action handler that restarts the game through the window's application each time it fires, using
 * nothing from the event.
 */
package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveListener implements ActionListener {
    final MainWindow owner;

    MoveListener(MainWindow window) {
        this.owner = window;
    }

    public void actionPerformed(ActionEvent event) {
        this.owner.application.restartGame();
    }
}
