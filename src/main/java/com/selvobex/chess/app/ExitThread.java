package com.selvobex.chess.app;

/**
 * Sets quitting before confirmExit runs, so the controller already sees it during the exit.
 */
class ExitThread extends Thread {

  final ChessController owner;

  ExitThread(final ChessController owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void run() {
    this.owner.quitting = true;
    this.owner.confirmExit(false);
  }

}
