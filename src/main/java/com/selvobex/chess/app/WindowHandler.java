package com.selvobex.chess.app;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.SwingUtilities;

class WindowHandler implements WindowListener
	{
	final BaseDialog dialog;
	
	WindowHandler(BaseDialog dialog)
		{
		this.dialog = dialog;
		}
	
	/**
	 * Fits the parent to the bounds chosen for this dialog. When they already match but the root
	 * pane differs from the inner size, a one-pixel grow and a deferred restore force a relayout.
	 */
	@Override
	public void windowOpened(WindowEvent e)
		{
		Rectangle bounds = dialog.parentWindow.getBoundsFor(dialog);
		if (dialog.parentWindow.getBounds().equals(bounds))
			{
			Insets insets = dialog.parentWindow.getInsets();
			Dimension innerSize = new Dimension(dialog.parentWindow.getWidth() - insets.left - insets.right, dialog.parentWindow.getHeight() - insets.top - insets.bottom);
			if (!innerSize.equals(dialog.parentWindow.getRootPane().getSize()))
				{
				// grow by one pixel and restore later to force a relayout
				final int width = dialog.parentWindow.getWidth();
				final int height = dialog.parentWindow.getHeight();
				dialog.parentWindow.setSize(width, height + 1);
				SwingUtilities.invokeLater(new RestoreSizeTask(this, width, height));
				}
			}
		else
			{
			dialog.parentWindow.setBounds(bounds);
			}
		dialog.parentWindow.restore();
		dialog.shown = true;
		}

	@Override
	public void windowIconified(WindowEvent e)
		{
		}

	@Override
	public void windowDeiconified(WindowEvent e)
		{
		}

	@Override
	public void windowDeactivated(WindowEvent e)
		{
		}

	/**
	 * Runs the close action at most once, whichever event arrives first. After close() the flag is
	 * already set, so these handlers do nothing.
	 */
	@Override
	public void windowClosing(WindowEvent e)
		{
		if (!dialog.closed)
			{
			if (dialog.closeAction != null)
				{
				dialog.closeAction.run();
				}
			dialog.closed = true;
			}
		}

	@Override
	public void windowClosed(WindowEvent e)
		{
		if (!dialog.closed)
			{
			if (dialog.closeAction != null)
				{
				dialog.closeAction.run();
				}
			dialog.closed = true;
			}
		}

	@Override
	public void windowActivated(WindowEvent e)
		{
		}
	}
