package com.selvobex.chess.app;

public final class PlayerHolders {
	/**
	 * One shared handler per side, created once with the class.
	 */
	static final OomExceptionHandler whiteSide = new OomExceptionHandler();
	static final OomExceptionHandler blackSide = new OomExceptionHandler();
}
