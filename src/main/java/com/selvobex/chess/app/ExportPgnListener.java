package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportPgnListener implements ActionListener {
    final MainWindow owner;

    ExportPgnListener(MainWindow window) {
        this.owner = window;
    }

    public void actionPerformed(ActionEvent event) {
        // Asks the application held by the window to export the game.
        this.owner.application.exportPgn();
    }
}
