package com.selvobex.chess.app;

class RestoreSizeTask implements Runnable
	{
	final int width;
	final int height;
	final WindowHandler listener;

	RestoreSizeTask(WindowHandler handler, int w, int h)
		{
		this.listener = handler;
		width = w;
		height = h;
		}
	
	/**
	 * Restores the parent's size saved before the one-pixel grow.
	 */
	@Override
	public void run()
		{
		listener.dialog.parentWindow.setSize(width, height);
		}
	}
