package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveGameListener implements ActionListener {
    final MainWindow owner;

    SaveGameListener(MainWindow window) {
        this.owner = window;
    }

    public void actionPerformed(ActionEvent event) {
        // Delegates saving to the application held by the window.
        this.owner.application.saveGame();
    }
}
