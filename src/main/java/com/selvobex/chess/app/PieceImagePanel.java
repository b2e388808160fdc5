/*
 * Panel that paints one side's king image, centred and sized through the image cache. It repaints
 * itself and its parent when the board theme setting changes. create registers the panel as a
 * settings listener after constructing it.
 */
package com.selvobex.chess.app;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.geom.AffineTransform;

import javax.swing.JPanel;

final class PieceImagePanel extends JPanel implements Listener {
	private static final long serialVersionUID = -6214748470316292476L;
	private final ImageCache imageCache;
	private final SideColor side;

	static PieceImagePanel create(Settings2 settings, ImageCache imageCache, SideColor side) {
		PieceImagePanel panel = new PieceImagePanel(settings, imageCache, side);
		settings.addListener(panel);
		return panel;
	}

	private PieceImagePanel(Settings2 settings, ImageCache imageCache, SideColor side) {
		super();
		this.imageCache = imageCache;
		this.side = side;
	}

	@Override
	public void paint(Graphics g) {
		AffineTransform t = SwingUtils.getGraphicsTransform(this);
		double scale = t.getScaleX();
		// The key is the piece type, a separator string and the side name; a missing image leaves
		// the panel blank.
		Image img = (Image) imageCache.getImages().get(PieceType.king + StringTable.decode("=AR--") + side.toString());

		int pickSize = imageCache.pickSize(SkinLoader.largeSize.intValue(), scale);
		int w = getWidth();
		// Device pixels divided by the scale give the user-space size, e.g. 100 at scale 2 draws
		// at 50. Half the spare width is used as the offset on both axes.
		int resampled = (int) Math.round(pickSize / scale);
		int o = (w - resampled) / 2;

		if (img != null)
			g.drawImage(img, o, o, resampled, resampled, this);
	}

	@Override
	public void onNotify(Notifier notifier, Object obj) {
		// Only the board theme key triggers repainting, and the parent is repainted too.
		if (SettingKeys.BOARD_THEME_KEY.equals(obj)) {
			getParent().repaint();
			repaint();
		}
	}
}
