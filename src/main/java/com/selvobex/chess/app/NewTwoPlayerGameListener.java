package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewTwoPlayerGameListener implements ActionListener {
    final MainWindow owner;

    NewTwoPlayerGameListener(MainWindow window) {
        this.owner = window;
    }

    public void actionPerformed(ActionEvent event) {
        // Unlike the other new-game listeners, this one does not stop the engine first.
        this.owner.application.setupGame(this.owner.application.getSettings().getLocalUserConfig(), null);
    }
}
