package com.selvobex.chess.app;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Marks the advisor's engine entry that matches the settings each time its menu opens.
 */
class AdvisorMenuSyncListener implements MenuListener {
    final MainWindow owner;
    final int index;

    AdvisorMenuSyncListener(MainWindow window, int index) {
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
