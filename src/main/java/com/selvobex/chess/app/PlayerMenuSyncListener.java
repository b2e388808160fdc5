package com.selvobex.chess.app;

import java.util.Iterator;

import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Menu listener that, on opening, unselects every radio item in the window's name-keyed map and
 * then selects the one whose key equals the stored player setting.
 */
class PlayerMenuSyncListener implements MenuListener {
    final MainWindow owner;

    PlayerMenuSyncListener(MainWindow window) {
        this.owner = window;
    }

    public void menuSelected(MenuEvent event) {
        String selected = this.owner.application.getSettings().getString(SettingKey.PLAYER);
        // Clearing every item first leaves at most one selected even without a button group; if
        // the stored name has no entry, the lookup after the loop yields null and the call on it
        // throws.
        Iterator iterator = this.owner.radioItemsByName.values().iterator();

        while(iterator.hasNext()) {
            JRadioButtonMenuItem item = (JRadioButtonMenuItem)iterator.next();
            item.setSelected(false);
        }

        ((JRadioButtonMenuItem)this.owner.radioItemsByName.get(selected)).setSelected(true);
    }

    public void menuDeselected(MenuEvent event) {
    }

    public void menuCanceled(MenuEvent event) {
    }
}
