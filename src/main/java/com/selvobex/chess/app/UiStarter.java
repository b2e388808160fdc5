package com.selvobex.chess.app;

/**
 * Runs the controller's timeout handling. The owner argument is not kept.
 */
class UiStarter implements Runnable {

  final ChessController frame;

  UiStarter(final StartupTask owner, final ChessController frame) {
    super();
    this.frame = frame;
  }

  @Override
  public void run() {
    this.frame.handleTimeout();
  }

}
