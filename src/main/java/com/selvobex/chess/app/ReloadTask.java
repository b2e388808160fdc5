package com.selvobex.chess.app;

/**
 * Calls confirmExit(false) without setting quitting, unlike ExitThread.
 */
class ReloadTask implements Runnable {

  final ChessController frame;

  ReloadTask(final ChessController frame) {
    super();
    this.frame = frame;
  }

  @Override
  public void run() {
    this.frame.confirmExit(false);
  }

}
