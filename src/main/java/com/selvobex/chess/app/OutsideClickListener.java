package com.selvobex.chess.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class OutsideClickListener extends MouseAdapter
	{
	final BaseDialog dialog;
	
	OutsideClickListener(BaseDialog dialog)
		{
		this.dialog = dialog;
		}
	
	/**
	 * Ignores presses while unarmed or within 100 ms of gaining focus; any press re-arms.
	 */
	@Override
	public void mousePressed(MouseEvent e)
		{
		if (dialog.clickable && System.currentTimeMillis() > dialog.lastActivatedTime + 100)
			{
			dialog.close();
			}
		dialog.clickable = true;
		}
	}
