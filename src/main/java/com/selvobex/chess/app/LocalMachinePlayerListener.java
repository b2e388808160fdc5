/*
 * Action handler that takes the game's saved position, sets its White source to the local machine
 * through withWhiteSource, and loads the result back through the application's loadGame.
 */
package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LocalMachinePlayerListener implements ActionListener {
    final MainWindow owner;

    LocalMachinePlayerListener(MainWindow window) {
        this.owner = window;
    }

    public void actionPerformed(ActionEvent event) {
        // White is played by the computer from now on.
        this.owner.application.loadGame(this.owner.application.getGame().getSavedPosition().withWhiteSource(PlayerType.LocalMachine));
    }
}
