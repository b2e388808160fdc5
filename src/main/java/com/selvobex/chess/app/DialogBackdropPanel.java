package com.selvobex.chess.app;

import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * The dialog's backdrop: its background image, or without one a rounded fill in the background
 * colour.
 */
class DialogBackdropPanel extends JPanel {
	private static final long serialVersionUID = 5170146582447375010L;

	final BaseDialog owner;

	DialogBackdropPanel(BaseDialog owner, LayoutManager layout) {
		super(layout);
		this.owner = owner;
		// the rounded corners show what lies behind
		setOpaque(false);
	}

	@Override
	protected void paintComponent(Graphics g) {
		BufferedImage image = owner.backgroundImage;
		if (image != null) {
			g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
		} else {
			g.setColor(getBackground());
			g.fillRoundRect(0, 0, getWidth(), getHeight(), 15, 15);
		}
	}
}
