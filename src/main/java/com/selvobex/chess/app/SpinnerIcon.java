package com.selvobex.chess.app;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Draws a vertical double-headed arrow. All sizes follow the component's scale.
 */
class SpinnerIcon extends UnderlineToggleButton {
	private static final long serialVersionUID = 1L;
	private static int marginBase = 4;
	private static int strokeWidth = 1;

	SpinnerIcon(int size) {
		super(size);
	}

	@Override
	protected void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);
		if (graphics instanceof Graphics2D graphics2d) {
			graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			// The stroke and antialiasing apply only when Graphics2D is available.
			graphics2d.setStroke(new BasicStroke(this.scale(strokeWidth)));
		}

		// Example: a margin of 4 runs the shaft from y=4 to height-4. Each head is 4 wide and
		// reaches y=8.
		int margin = this.scale(marginBase);
		graphics.drawLine(this.getWidth() / 2, margin, this.getWidth() / 2, this.getHeight() - margin);
		graphics.drawLine(this.getWidth() / 2, margin, this.getWidth() / 2 - margin / 2, margin * 2);
		graphics.drawLine(this.getWidth() / 2, margin, this.getWidth() / 2 + margin / 2, margin * 2);
		graphics.drawLine(this.getWidth() / 2, this.getHeight() - margin, this.getWidth() / 2 - margin / 2, this.getHeight() - margin * 2);
		graphics.drawLine(this.getWidth() / 2, this.getHeight() - margin, this.getWidth() / 2 + margin / 2, this.getHeight() - margin * 2);
	}
}
