/*
 * Mouse handler that enables the given button on every click and, once the click count reaches
 * two, presses it through doClick as if the user had.
 */
package com.selvobex.chess.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

class ButtonDoubleClickListener extends MouseAdapter {
    final JButton button;

    ButtonDoubleClickListener(ItemListPanel panel, JButton button) {
        this.button = button;
    }

    public void mouseClicked(MouseEvent event) {
        this.button.setEnabled(true);
        if (event.getClickCount() == 2) {
            this.button.doClick();
        }

    }
}
