package com.selvobex.chess.app;

class LoadAndExitTask implements Runnable
	{
	final String mapName;
	final ChessController controller;
	
	LoadAndExitTask(String name, ChessController ctrl)
		{
		this.mapName = name;
		this.controller = ctrl;
		}
	
	/**
	 * Loads secondary images with the flag false, then resets the board view.
	 */
	@Override
	public void run()
		{
		BaseDialog.loadSecondary(mapName, false);
		controller.resetBoardView();
		}
	}
