package com.selvobex.chess.app;

class ResizeTask2 implements Runnable
	{
	final int width;
	final int height;
	final WindowHandler listener;

	ResizeTask2(WindowHandler m, int w, int h)
		{
		this.listener = m;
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
