package com.selvobex.chess.app;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Marks the computer player's engine entry that matches the settings each time its menu opens.
 */
class SideSelectListenerHolder implements MenuListener {
    final MainWindow owner;
    final int index;

    SideSelectListenerHolder(MainWindow window, int index) {
        this.owner = window;
        this.index = index;
    }

    public void menuSelected(MenuEvent event) {
        this.owner.updateSelection(this.index);
    }

    public void menuDeselected(MenuEvent event) {
    }

    public void menuCanceled(MenuEvent event) {
    }
}
