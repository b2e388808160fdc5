/*
 * Action handler that calls start on the window's application each time it fires, using nothing
 * from the event.
 */
package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartListener implements ActionListener {
    final MainWindow owner;

    StartListener(MainWindow window) {
        this.owner = window;
    }

    public void actionPerformed(ActionEvent event) {
        this.owner.application.start();
    }
}
