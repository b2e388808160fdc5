package com.selvobex.chess.app;

import java.awt.Color;

final class UiConstants {

    static final int MARGIN_SMALL = 15;
    static final int MARGIN_MEDIUM = 20;
    static final int MARGIN_LARGE = 23;
    static final int WIDTH_NARROW = 110;
    static final int WIDTH_WIDE = 220;
    static final int ROW_HEIGHT = 34;
    /**
     * 128 of 255 is about half opacity.
     */
    static final int ALPHA_HALF = 128;

    static final Color TRANSPARENT = new Color(0, 0, 0, 0);
    private static Color baseColor = Color.DARK_GRAY;
    /**
     * Static initialisers run in textual order, so baseColor must stay above this line or this
     * throws NullPointerException.
     */
    static final Color DARK_OVERLAY = new Color(baseColor.getRed(),baseColor.getGreen(),baseColor.getBlue(), ALPHA_HALF);
    static final Color PANEL_COLOR = new Color(236, 233, 216, ALPHA_HALF);
    /**
     * An alpha of 51 is 20% of 255.
     */
    static final Color LIGHT_OVERLAY = new Color(180, 180, 180, 51);
    static final Color PANEL_SOLID = new Color(236, 233, 216, 255);
    /**
     * The same Color instance as DARK_OVERLAY.
     */
    static final Color OVERLAY_COLOR = DARK_OVERLAY;
    static final Color WHITE_HALF = new Color(255, 255, 255, ALPHA_HALF);

    /*
     * The colours by their use.
     */
    static final Color PANEL_BACKGROUND = TRANSPARENT;
    /**
     * Filled where the board has no image.
     */
    static final Color EMPTY_COLOR = TRANSPARENT;
    static final Color WINDOW_BACKGROUND = OVERLAY_COLOR;
    static final Color BORDER_COLOR = DARK_OVERLAY;
    static final Color SELECTION_COLOR = WHITE_HALF;
    static final Color SELECTION_BACKGROUND = WHITE_HALF;
    static final Color ACCENT_COLOR = PANEL_COLOR;
    static final Color ROUNDED_COLOR = PANEL_COLOR;
    static final Color SQUARE_COLOR = PANEL_SOLID;
    static final Color BACKGROUND_COLOR = PANEL_COLOR;
    static final Color BACKGROUND = PANEL_SOLID;
    static final Color LINE_COLOR = LIGHT_OVERLAY;

    static final float BASE_FONT_SIZE = 11f;

    private UiConstants() {
    }
}
