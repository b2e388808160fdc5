package com.selvobex.chess.app;

/**
 * Work the dialog manager hands to another thread; ActionTask runs it there.
 */
interface PendingAction {
	void execute();
}
