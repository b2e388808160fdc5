package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartGameListener2 implements ActionListener {
    final MainWindow owner;

    StartGameListener2(MainWindow window) {
        this.owner = window;
    }

    public void actionPerformed(ActionEvent event) {
        // Unlike the other new-game listeners, this one does not stop the engine first.
        this.owner.application.setupGame(this.owner.application.getSettings().getLocalUserConfig(), null);
    }
}
