/*
 * Static helpers for screen size, a component's graphics transform, image scaling, border building
 * and spinner selection color; the screen and transform helpers return fallback values instead of
 * throwing.
 */
package com.selvobex.chess.app;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JSpinner;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Collection of useful utility functions
 */
final class SwingUtils {

	private SwingUtils() {
	}

	/**
	 * Screen width in pixels, truncated to int; any exception, such as Toolkit's HeadlessException
	 * without a display, yields 0.
	 */
	static int getScreenWidth() {
		try {
			return Integer.valueOf(Double.valueOf(Toolkit.getDefaultToolkit().getScreenSize().getWidth()).intValue());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Screen height, read the same way as the width, with 0 on any failure.
	 */
	static int getScreenHeight() {
		try {
			return Integer.valueOf(Double.valueOf(Toolkit.getDefaultToolkit().getScreenSize().getHeight()).intValue());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Reads the transform of a temporary Graphics from the component and disposes it. getGraphics
	 * returns null for a component that is not displayable, which makes the call throw; that case
	 * and a null transform both fall back to an identity transform.
	 */
	static AffineTransform getGraphicsTransform(Component c) {
		try {
			Graphics2D graphics = (Graphics2D) c.getGraphics();
			AffineTransform res = graphics.getTransform();
			graphics.dispose();
			if (res == null)
				throw new NullPointerException();
			return res;
		} catch (Exception e) {
			return new AffineTransform();
		}
	}

	/**
	 * Stretches the whole image into a new ARGB image of width by height without keeping its
	 * aspect ratio. A null image returns null, and a width or height of zero or less makes the
	 * BufferedImage constructor throw.
	 */
	static BufferedImage scaleImage(Image image, int width, int height) {
		if (image == null)
			return null;
		BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = scaled.createGraphics();
		g.drawImage(image, 0, 0, width, height, null);
		g.dispose();
		return scaled;
	}
	
	/**
	 * Titled border drawn around a rounded one-pixel line in the shared border color, with the
	 * default title position and black title text.
	 */
	static Border createTitledBorder(String text, Font font) {
		return BorderFactory.createTitledBorder(
				BorderFactory.createLineBorder(UiConstants.BORDER_COLOR, 1, true),
				text, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, font, Color.BLACK);
	}
	
	/**
	 * The title is a decoded constant and the font is null, so the look-and-feel default font
	 * applies; the line has square corners and the given thickness.
	 */
	static Border createLineBorder(Color c, int thickness) {
		return BorderFactory.createTitledBorder(
				BorderFactory.createLineBorder(c, thickness, false),
				StringTable.decode("6"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, Color.BLACK);
	}
	
	/**
	 * Differs from the first variant in that the title sits below the top line and the caller
	 * chooses both the line and the title colors.
	 */
	static Border createTitledBorder(String text, Color titleColor, Font font, Color lineColor) {
		return BorderFactory.createTitledBorder(
				BorderFactory.createLineBorder(lineColor, 1, true),
				text, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.BELOW_TOP, font, titleColor);
	}
	
	/**
	 * Only spinners that use the number editor are changed; any other editor is left as it is.
	 */
	static void setSpinnerSelectionColor(JSpinner spinner) {
		if (spinner.getEditor() instanceof JSpinner.NumberEditor) {
			JSpinner.NumberEditor editor = (JSpinner.NumberEditor) spinner.getEditor();
			editor.getTextField().setSelectionColor(UiConstants.SELECTION_COLOR);

		}
	}
}
