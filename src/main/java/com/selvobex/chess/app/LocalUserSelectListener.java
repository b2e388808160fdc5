package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LocalUserSelectListener implements ActionListener {
    final MainWindow owner;

    LocalUserSelectListener(MainWindow window) {
        this.owner = window;
    }

    public void actionPerformed(ActionEvent event) {
        // Uses getPlayer for the existing player, whereas LocalUserPlayerListener calls newPlayer
        // for the same type.
        this.owner.application.loadGame(this.owner.application.getGame().getSavedPosition().withBlackSource(PlayerType.LocalUser));
    }
}
