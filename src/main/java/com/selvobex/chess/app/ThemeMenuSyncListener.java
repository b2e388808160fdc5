/*
 * Menu listener that, on opening, unselects every radio item in the window's key-based map and
 * then selects the one whose key equals the stored theme setting.
 */
package com.selvobex.chess.app;

import java.util.Iterator;

import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

class ThemeMenuSyncListener implements MenuListener {
    final MainWindow owner;

    ThemeMenuSyncListener(MainWindow window) {
        this.owner = window;
    }

    public void menuSelected(MenuEvent event) {
        String selected = this.owner.application.getSettings().getString(SettingKey.THEME);
        // Clearing every item first leaves at most one selected even without a button group; if
        // the stored theme has no entry, the lookup after the loop yields null and the call on it
        // throws.
        Iterator iterator = this.owner.radioItemsByKey.values().iterator();

        while(iterator.hasNext()) {
            JRadioButtonMenuItem item = (JRadioButtonMenuItem)iterator.next();
            item.setSelected(false);
        }

        ((JRadioButtonMenuItem)this.owner.radioItemsByKey.get(selected)).setSelected(true);
    }

    public void menuDeselected(MenuEvent event) {
    }

    public void menuCanceled(MenuEvent event) {
    }
}
