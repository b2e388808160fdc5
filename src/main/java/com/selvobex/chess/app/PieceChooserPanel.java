package com.selvobex.chess.app;

import java.awt.Graphics;
import java.awt.Image;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Paints the promotion choices for the dialog's side in one row over a plain background. Clicks
 * are handled by PieceChooserMouseListener.
 */
class PieceChooserPanel extends JPanel {
	private static final long serialVersionUID = 8911156878697500963L;

	final PieceChooserDialog dialog;

	PieceChooserPanel(PieceChooserDialog dialog) {
		super();
		this.dialog = dialog;
		this.addMouseListener(new PieceChooserMouseListener(this));
	}

	@Override
	protected void paintComponent(Graphics graphics) {
		graphics.setColor(UiConstants.BACKGROUND_COLOR);
		graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
		Map images = dialog.getPreferences().getImageMap();

		// Covers ordinals from knight up to, but not including, king. Ordinal n is drawn in cell n
		// - 1, so the first choice sits at x 0. A piece missing from the image map leaves its cell
		// blank.
		for(int ordinal = PieceType.knight.ordinal(); ordinal < PieceType.king.ordinal(); ++ordinal) {
			Placement placement = new Placement(PieceType.valuesCopy()[ordinal], dialog.side);
			int size = dialog.scale(50) * 2;
			Image image = (Image)images.get(placement.toString());
			if (image != null) {
				graphics.drawImage(image, (ordinal - 1) * size, 0, size, size, this);
			}
		}

	}
}
