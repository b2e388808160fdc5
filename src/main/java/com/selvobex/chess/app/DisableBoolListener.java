/*
 * Action handler that asks the window's application to restore the game, passing false to
 * restoreGame each time it fires.
 */
package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisableBoolListener implements ActionListener {
    final MainWindow owner;

    DisableBoolListener(MainWindow window) {
        this.owner = window;
    }

    public void actionPerformed(ActionEvent event) {
        this.owner.application.restoreGame(false);
    }
}
