/*
 * Runnable that holds one game record and, when run, passes it to runExport on the game held by
 * the selection listener's own owner, with both other arguments null.
 */
package com.selvobex.chess.app;

class DispatchRunnable implements Runnable {
    final GameRecord request;
    final ItemSelectionListener owner;

    DispatchRunnable(ItemSelectionListener listener, GameRecord request) {
        this.owner = listener;
        this.request = request;
    }

    public void run() {
        this.owner.owner.game.runExport(this.request, null, null);
    }
}
