/*
 * Action handler bound to an index fixed at construction; each firing sends the window's
 * application to that move through goToMove.
 */
package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IndexListener implements ActionListener {
    final MainWindow owner;
    final int index;

    IndexListener(MainWindow window, int index) {
        this.owner = window;
        this.index = index;
    }

    public void actionPerformed(ActionEvent event) {
        this.owner.application.goToMove(this.index);
    }
}
