/*
 * Action handler that first stops the engine and only then sets up a new game from the user
 * configuration in settings, with null as the second argument.
 */
package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewGameWithBoardListener implements ActionListener {
    final MainWindow owner;

    NewGameWithBoardListener(MainWindow window) {
        this.owner = window;
    }

    public void actionPerformed(ActionEvent event) {
        this.owner.application.stopEngine();
        this.owner.application.setupGame(this.owner.application.getSettings().getUserConfig(), null);
    }
}
