/*
 * Square check-box icon drawn from the button's model: a dark outer square, an inner square whose
 * shade shows pressed and rollover state, and a small grey mark when selected. It is centred
 * vertically in the component at a fixed left offset of 2.
 */
package com.selvobex.chess.app;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;

class SelectionIcon implements Icon {

	/**
	 * Side length in pixels, used for both the icon width and height.
	 */
	int size = 10;

	public SelectionIcon(int size) {
		this.size = size;
	}

	protected int getSize() {
		return size;
	}

	/**
	 * @see javax.swing.Icon#paintIcon(Component, Graphics, int, int)
	 */
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// The component must be an AbstractButton; any other component throws ClassCastException.
		ButtonModel model = ((AbstractButton) c).getModel();
		int top = (int) (c.getSize().getHeight() / 2) - (getSize() / 2);
		int left = 2;
		// draw border around the check box
		if (model.isRollover()) {
			g.setColor(new Color(0, 60, 120));
		} else if (model.isRollover()) {
			g.setColor(Color.BLACK);
		} else {
			g.setColor(Color.DARK_GRAY);
		}

		g.fillRect(left, top, size, size);

		if (model.isPressed()) {
			g.setColor(Color.GRAY);
		} else if (model.isRollover()) {
			g.setColor(new Color(240, 240, 250));
		} else {
			g.setColor(Color.WHITE);
		}

		g.fillRect(left + 1, top + 1, size - 2, size - 2);

		if (model.isSelected()) {
			int b = 1;
			g.setColor(Color.GRAY);
			// With b = 1 the mark is inset 4 pixels and is size - 8 across, e.g. 2 pixels square
			// for size 10.
			g.fillRect(left + b + 3, top + 3 + b, size - (7 + b), size - (7 + b));
		}

	}

	/**
	 * @see javax.swing.Icon#getIconWidth()
	 */
	public int getIconWidth() {
		return getSize();
	}

	/**
	 * @see javax.swing.Icon#getIconHeight()
	 */
	public int getIconHeight() {
		return getSize();
	}

}
