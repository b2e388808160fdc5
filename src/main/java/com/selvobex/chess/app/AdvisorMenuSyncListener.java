package com.selvobex.chess.app;

/**
 * Marks the advisor's engine entry that matches the settings each time its menu opens.
 */
class AdvisorMenuSyncListener extends SideSelectListenerHolder {

    AdvisorMenuSyncListener(MainWindow window, int index) {
        super(window, index);
    }
}
