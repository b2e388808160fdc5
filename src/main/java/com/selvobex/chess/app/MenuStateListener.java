/*
 * Menu listener that, each time the menu opens, copies the current settings into the window's
 * check-box items so their ticks match the stored values; closing or canceling the menu changes
 * nothing.
 */
package com.selvobex.chess.app;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

class MenuStateListener implements MenuListener {
    final MainWindow owner;

    MenuStateListener(MainWindow window) {
        this.owner = window;
    }

    public void menuSelected(MenuEvent event) {
        this.owner.getShowLabelsItem().setState(this.owner.application.getSettings().getBoolean(SettingKey.SHOW_LABELS));
        this.owner.getShowAnalysisItem().setState(this.owner.application.getSettings().getBoolean(SettingKey.HIGHLIGHT));
        this.owner.getShowHintsItem().setState(this.owner.application.getSettings().getBoolean(SettingKey.SHOW_HINTS));
        // Coordinates are stored as a string, not a boolean: the item is ticked only when that
        // string equals the default name constant, and any other value, null included, leaves it
        // unticked because String.equals returns false for null.
        this.owner.getShowCoordsItem().setState(DefaultNames.DEFAULT_NAME.equals(this.owner.application.getSettings().getString(SettingKey.SHOW_COORDS)));
        this.owner.getFlipBoardItem().setState(this.owner.application.getSettings().getBoolean(SettingKey.FLIP_BOARD));
        this.owner.getAnimateItem().setState(this.owner.application.getSettings().getBoolean(SettingKey.ANIMATE));
        this.owner.getSoundItem().setState(this.owner.application.getSettings().getBoolean(SettingKey.SOUND));
        this.owner.getShowNumbersItem().setState(this.owner.application.getSettings().getBoolean(SettingKey.SHOW_NUMBERS));
        this.owner.getShowCheckItem().setState(this.owner.application.getSettings().getBoolean(SettingKey.SHOW_CHECK));
        // Board display is an integer setting; any nonzero value, negative ones included, ticks
        // the item and zero unticks it.
        this.owner.getShowBoardItem().setState(this.owner.application.getSettings().getInt(SettingKey.SHOW_BOARD) != 0);
    }

    public void menuDeselected(MenuEvent event) {
    }

    public void menuCanceled(MenuEvent event) {
    }
}
