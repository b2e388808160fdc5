/*
 * Action handler that takes the game's saved position, sets its Black source to the local user
 * through withBlackSource, and loads the result back through the application's loadGame.
 */
package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LocalUserSelectListener implements ActionListener {
    final MainWindow owner;

    LocalUserSelectListener(MainWindow window) {
        this.owner = window;
    }

    public void actionPerformed(ActionEvent event) {
        // Black is played by the user from now on.
        this.owner.application.loadGame(this.owner.application.getGame().getSavedPosition().withBlackSource(PlayerType.LocalUser));
    }
}
