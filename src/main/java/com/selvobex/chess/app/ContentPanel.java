package com.selvobex.chess.app;

import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

class ContentPanel extends JPanel
	{
	private static final long serialVersionUID = 2226748454774477925L;
	
	final BaseDialog owner;

	ContentPanel(BaseDialog b, LayoutManager layout)
		{
		super(layout);
		this.owner = b;
		}
	
	/**
	 * Paints only the board's shadow; super is not called, so no background fill.
	 */
	@Override
	protected void paintComponent(Graphics g)
		{
		ShadowRenderer.drawShadow(g, owner.getBoardPanel().getBounds(), true);
		}
	}
