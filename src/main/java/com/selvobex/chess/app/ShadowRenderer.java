package com.selvobex.chess.app;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

/**
 * Soft shadow made of stacked outlines, offset 10 pixels right and down.
 */
final class ShadowRenderer {

    private static final int SHADOW_INSET = 10;

    private ShadowRenderer() {
    }

    static void drawShadow(Graphics g, Rectangle bounds, boolean rounded) {
        if (!(g instanceof Graphics2D)) return;
        if (bounds == null) return;
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        int steps = 20;
        Color dark = new Color(Color.DARK_GRAY.getRed(), Color.DARK_GRAY.getGreen(), Color.DARK_GRAY.getBlue(), 50);
        Color light = new Color(Color.DARK_GRAY.getRed(), Color.DARK_GRAY.getGreen(), Color.DARK_GRAY.getBlue(), 5);

        // Width and height shrink by the inset, so the right and bottom edges still line up with
        // the bounds.
        Rectangle shadow = new Rectangle(bounds.x + SHADOW_INSET, bounds.y + SHADOW_INSET, bounds.width - SHADOW_INSET, bounds.height - SHADOW_INSET);

        // Strokes 20, 18, ..., 2: the widest and lightest come first, and narrower, darker ones
        // are drawn on top. At i 20 the ratio is 0, pure light; at i 2 it is 18/19, mostly dark.
        for (int i = steps; i >= 2; i -= 2) {
            float ratio = (steps-i)/(float)(steps-1);
            g2.setColor(blendColors(dark, ratio, light, 1 - ratio));
            g2.setStroke(new BasicStroke(i));
            if (rounded) g2.drawRoundRect(shadow.x, shadow.y, shadow.width, shadow.height, 15, 15);
            else g2.draw(shadow);
        }
    }

    /**
     * The weights sum to 1 here, which keeps each sRGB float, alpha included, within the 0 to 1
     * range that Color requires.
     */
    private static Color blendColors(Color first, float w1, Color second, float w2) {
        float[] c1 = first.getComponents(null);
        float[] c2 = second.getComponents(null);
        for (int i = 0; i < c1.length; i++) {
            c1[i] = c1[i] * w1 + c2[i] * w2;
        }
        return new Color(c1[0], c1[1], c1[2], c1[3]);
    }
}
