package com.selvobex.chess.app;

class RecenterTask implements Runnable
	{
	final FocusHandler handler;

	RecenterTask(FocusHandler handler)
		{
		this.handler = handler;
		}
	
	/**
	 * Deferred so recentering happens after the focus event is handled.
	 */
	@Override
	public void run()
		{
		handler.dialog.parentWindow.center();
		}
	}
