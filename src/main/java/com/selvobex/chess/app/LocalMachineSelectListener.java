/*
 * Action handler that takes the game's saved position, sets its Black source to the local machine
 * through withBlackSource, and loads the result back through the application's loadGame.
 */
package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LocalMachineSelectListener implements ActionListener {
    final MainWindow owner;

    LocalMachineSelectListener(MainWindow window) {
        this.owner = window;
    }

    public void actionPerformed(ActionEvent event) {
        // Black is played by the computer from now on.
        this.owner.application.loadGame(this.owner.application.getGame().getSavedPosition().withBlackSource(PlayerType.LocalMachine));
    }
}
