/*
 * Action handler that reads the current tick of the window's analysis check item and passes it as
 * the flag to the application's setTimeLimits.
 */
package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StateToggleListener implements ActionListener {
    final MainWindow owner;

    StateToggleListener(MainWindow window) {
        this.owner = window;
    }

    public void actionPerformed(ActionEvent event) {
        this.owner.application.setTimeLimits(this.owner.showAnalysisItem.getState());
    }
}
