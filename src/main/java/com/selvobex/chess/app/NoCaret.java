package com.selvobex.chess.app;

import javax.swing.text.DefaultCaret;

/**
 * Caret that never shows itself or its selection highlight.
 */
final class NoCaret extends DefaultCaret
	{
	private static final long serialVersionUID = 1L;
	
	@Override
	public boolean isSelectionVisible()
		{
		return false;
		}
	
	@Override
	public boolean isVisible()
		{
		return false;
		}
	}
