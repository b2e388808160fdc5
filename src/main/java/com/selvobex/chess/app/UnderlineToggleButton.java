/*
 * Toggle button that, while selected, draws a line near its bottom edge over its normal look. The
 * margin and stroke width are scaled by BaseDialog.scaleValue with the factor given at
 * construction.
 */
package com.selvobex.chess.app;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JToggleButton;

public class UnderlineToggleButton extends JToggleButton {
	
	private static final long serialVersionUID = 1L;
	
	private static final int MARGIN = 3;
	
	private static final int STROKE_WIDTH = 1;
	
	private final int scaleFactor;
	
	UnderlineToggleButton(int scaleFactor) {
		super();
		this.scaleFactor = scaleFactor;
	}
	
	@Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Painted after super so that the line lies on top of the button.
        paintUnderline(g);
    }
	
	void paintUnderline(Graphics g) {
		if (isSelected()) {
			if (g instanceof Graphics2D) {
				Graphics2D g2 = (Graphics2D) g;
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g2.setStroke(new BasicStroke(scale(STROKE_WIDTH)));
			}
			int margin = scale(MARGIN);
			int finalWidth = getWidth() - 1;
			// The line is inset by the scaled margin at both ends and from the bottom. With width
			// 110, height 23 and an unscaled margin of 3, it runs from (3, 20) to (106, 20).
			g.drawLine(margin, getHeight() - margin, finalWidth - margin, getHeight() - margin);
		}
	}
	
	int scale(int value) {
		return BaseDialog.scaleValue(value, scaleFactor);
	}
}
