package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveGameAsListener implements ActionListener {
    final MainWindow owner;

    SaveGameAsListener(MainWindow window) {
        this.owner = window;
    }

    public void actionPerformed(ActionEvent event) {
        // Delegates saving as to the application held by the window.
        this.owner.application.saveGameAs();
    }
}
