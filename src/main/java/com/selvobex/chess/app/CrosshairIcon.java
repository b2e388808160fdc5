package com.selvobex.chess.app;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

class CrosshairIcon extends UnderlineToggleButton {

    private static final long serialVersionUID = 1L;
    private static final int BASE_MARGIN = 5;
    private static final int BASE_STROKE = 1;

	CrosshairIcon(int type){
		super(type);
	}

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Antialiasing and the scaled stroke apply only to Graphics2D; other graphics keep default
        // drawing.
        if (g instanceof Graphics2D){
            Graphics2D g2=(Graphics2D)g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setStroke(new BasicStroke(scale(BASE_STROKE)));
        }
		int margin = scale(BASE_MARGIN);
		// The diameter comes from the width alone. The -1 keeps the right edge inside the button.
		int d = getWidth()-2*margin-1;
		g.drawOval(margin,margin,d,d);
		// With width 40 and margin 5: the oval is 29 wide, the vertical hand ends at y 7, and the
		// horizontal hand at x 30.
		g.drawLine(getWidth()/2, getHeight()/2, getWidth()/2,3*margin/2);
		g.drawLine(getWidth()/2, getHeight()/2, getWidth()-2*margin,getHeight()/2);
	}

}
