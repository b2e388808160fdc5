/*
 * Action handler holding one string fixed at construction; each firing passes that string
 * unchanged to the application's setBoardTheme.
 */
package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NamedCommandListener implements ActionListener {
    final MainWindow owner;
    final String command;

    NamedCommandListener(MainWindow window, String command) {
        this.owner = window;
        this.command = command;
    }

    public void actionPerformed(ActionEvent event) {
        this.owner.application.setBoardTheme(this.command);
    }
}
