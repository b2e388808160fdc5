package com.selvobex.chess.app;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JScrollPane;

class BackdropScrollPane extends JScrollPane
	{
	private static final long serialVersionUID = 8607699435594850913L;
	
	final boolean filled;
	final Rectangle bounds;
	
	final BaseDialog owner;

	BackdropScrollPane(BaseDialog b, Component view, boolean label, Rectangle r)
		{
		super(view);
		this.owner = b;
		filled = label;
		bounds = r;
		}

	/**
	 * When built for a label, fills the body rectangle's size with the accent color; otherwise
	 * paints nothing behind the view.
	 */
	@Override
	protected void paintComponent(Graphics g)
		{
		if (filled)
			{
			g.setColor(UiConstants.ACCENT_COLOR);
			g.fillRect(0, 0, bounds.width, bounds.height);
			}
		}
	}
