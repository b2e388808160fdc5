package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionListener implements ActionListener {
    final MainWindow owner;

    SaveActionListener(MainWindow window) {
        this.owner = window;
    }

    public void actionPerformed(ActionEvent event) {
        // Asks the application held by the window for the go-to-move dialog.
        this.owner.application.exportPgn();
    }
}
