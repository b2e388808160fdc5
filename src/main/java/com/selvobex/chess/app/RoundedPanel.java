package com.selvobex.chess.app;

import java.awt.Graphics;

import javax.swing.JPanel;

public class RoundedPanel extends JPanel
	{
	private static final long serialVersionUID = -919035071517904028L;
	
	RoundedPanel()
		{
		super(null);
		}

	/**
	 * Fills its whole size in the accent color with 15-pixel corner arcs, skipping super.
	 */
	@Override
	protected void paintComponent(Graphics g)
		{
		g.setColor(UiConstants.ACCENT_COLOR);
		g.fillRoundRect(0, 0, getWidth(), getHeight(), 15, 15);
		}
	}
