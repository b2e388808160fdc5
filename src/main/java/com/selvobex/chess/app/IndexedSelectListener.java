/*
 * Action handler carrying an index and engine options fixed at construction; each firing passes
 * both unchanged to the application's applySettings, so each instance always applies the same
 * pair.
 */
package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IndexedSelectListener implements ActionListener {
    final MainWindow owner;
    final int index;
    final EngineOptions target;

    IndexedSelectListener(MainWindow window, int index, EngineOptions target) {
        this.owner = window;
        this.index = index;
        this.target = target;
    }

    public void actionPerformed(ActionEvent event) {
        this.owner.application.applySettings(this.index, this.target);
    }
}
