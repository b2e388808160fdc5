package com.selvobex.chess.app;

import java.awt.Color;

import javax.swing.plaf.basic.BasicProgressBarUI;

class GameProgressBarUI extends BasicProgressBarUI {
	GameProgressBarUI(GameProgressBar bar) {
	}

	/**
	 * Black text over the unfilled part of the bar, white text over the filled part.
	 */
	@Override
	protected Color getSelectionBackground() {
		return Color.black;
	}

	@Override
	protected Color getSelectionForeground() {
		return Color.white;
	}
}
