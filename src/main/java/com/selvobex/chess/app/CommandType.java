package com.selvobex.chess.app;

/**
 * Kinds of request a later launch hands over through {@link FileWatcher}: open the file given as
 * the argument, bring the window to the front, or close the program.
 */
enum CommandType {
	OPEN,
	TO_FRONT,
	CLOSE;
}
