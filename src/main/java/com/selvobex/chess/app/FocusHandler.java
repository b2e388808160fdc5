package com.selvobex.chess.app;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.SwingUtilities;

class FocusHandler implements WindowFocusListener
	{
	final BaseDialog dialog;
	
	FocusHandler(BaseDialog dialog)
		{
		this.dialog = dialog;
		}
	
	/**
	 * Disarmed while unfocused; regaining focus re-arms and restarts the 100 ms grace period.
	 */
	@Override
	public void windowLostFocus(WindowEvent e)
		{
		dialog.clickable = false;
		}

	@Override
	public void windowGainedFocus(WindowEvent e)
		{
		if (isMostlyOffScreen())
			{
			SwingUtilities.invokeLater(new RecenterTask(this));
			}
		dialog.clickable = true;
		dialog.lastActivatedTime = System.currentTimeMillis();
		}
	
	/**
	 * True when less than half the width or height is on screen. E.g. width 400 at x 1800 on a
	 * 1920-wide screen leaves 120, under 200.
	 */
	private boolean isMostlyOffScreen()
		{
		final int screenWidth = SwingUtils.getScreenWidth();
		final int w = dialog.getWidth();
		final int threshold = w / 2;
		final int x = dialog.getX();
		if (x >= 0)
			{
			if (screenWidth - x < threshold)
				{
				return true;
				}
			}
		else if (x + w < threshold)
			{
			return true;
			}
		
		final int screenHeight = SwingUtils.getScreenHeight();
		final int h = dialog.getHeight();
		final int thresholdH = h / 2;
		final int y = dialog.getY();
		if (y >= 0)
			{
			if (screenHeight - y < thresholdH)
				{
				return true;
				}
			}
		else if (y + h < thresholdH)
			{
			return true;
			}
		return false;
		}
	}
