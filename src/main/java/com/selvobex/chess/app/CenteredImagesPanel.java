/*
 * Toggle button that paints each of its images centred in the component, later ones over earlier
 * ones, then draws the underline on top of them all.
 */
package com.selvobex.chess.app;

import java.awt.Graphics;
import java.awt.Image;

public class CenteredImagesPanel extends UnderlineToggleButton {

    private static final long serialVersionUID = 1L;

    private final Image[] images;

    public CenteredImagesPanel(int padding, Image... images) {
        super(padding);
        this.images = images;
    }

    @Override
    protected void paintComponent(Graphics g) {
        for (Image image : images) {
            // An image the skin does not have is left out.
            if (image == null) continue;
            // The offset is half the leftover space: a 100-pixel-wide panel and a 40-pixel-wide
            // image give x = (100 - 40) / 2 = 30.
            g.drawImage(image, (getWidth() - image.getWidth(this)) / 2, (getHeight() - image.getHeight(this)) / 2, this);
        }
        paintUnderline(g);
    }
}
