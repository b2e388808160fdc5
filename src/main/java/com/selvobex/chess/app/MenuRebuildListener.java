/*
 * Menu listener that empties and refills the window's first menu whenever it opens, closes or is
 * canceled: an exit item unless a setting hides it, a reset item under the condition below, then
 * fixed groups of navigation, take-back and save items, each group split by separators.
 */
package com.selvobex.chess.app;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

class MenuRebuildListener implements MenuListener {
    final MainWindow owner;

    MenuRebuildListener(MainWindow window) {
        this.owner = window;
    }

    public void menuSelected(MenuEvent event) {
        this.owner.firstMenu.removeAll();
        if (!this.owner.application.getSettings().getBoolean(SettingKey.HIDE_EXIT_ITEM)) {
            this.owner.firstMenu.add(this.owner.getExitItem());
            this.owner.firstMenu.addSeparator();
        }

        // Deselect and cancel pass a null event, so on closing the reset item is always added; on
        // opening it appears only when the game has at least one command.
        if (event == null || this.owner.application.getGame().getCommandCount() > 0) {
            this.owner.firstMenu.add(this.owner.getResetItem());
            this.owner.firstMenu.addSeparator();
        }

        this.owner.firstMenu.add(this.owner.getBackItem());
        this.owner.firstMenu.add(this.owner.getForwardItem());
        this.owner.firstMenu.add(this.owner.getLastMoveItem());
        this.owner.firstMenu.add(this.owner.getHintItem());
        this.owner.firstMenu.add(this.owner.getFirstMoveItem());
        this.owner.firstMenu.add(this.owner.getNextMoveItem());
        this.owner.firstMenu.addSeparator();
        this.owner.firstMenu.add(this.owner.getTakeBackItem());
        this.owner.firstMenu.addSeparator();
        this.owner.firstMenu.add(this.owner.getSaveItem());
    }

    public void menuDeselected(MenuEvent event) {
        this.menuSelected(null);
    }

    public void menuCanceled(MenuEvent event) {
        this.menuSelected(null);
    }
}
