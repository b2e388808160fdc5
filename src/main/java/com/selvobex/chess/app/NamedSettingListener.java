/*
 * Action handler holding one string fixed at construction; each firing passes that string
 * unchanged to the application's setPieceSet.
 */
package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NamedSettingListener implements ActionListener {
    final MainWindow owner;
    final String setting;

    NamedSettingListener(MainWindow window, String setting) {
        this.owner = window;
        this.setting = setting;
    }

    public void actionPerformed(ActionEvent event) {
        this.owner.application.setPieceSet(this.setting);
    }
}
