package com.selvobex.chess.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClickArmListener extends MouseAdapter
	{
	final BaseDialog dialog;
	
	ClickArmListener(BaseDialog dialog)
		{
		this.dialog = dialog;
		}
	
	/**
	 * Re-arms click-to-close; presses on the board itself never close.
	 */
	@Override
	public void mousePressed(MouseEvent e)
		{
		dialog.clickable = true;
		}
	}
