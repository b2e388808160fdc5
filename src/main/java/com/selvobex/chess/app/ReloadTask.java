package com.selvobex.chess.app;

/**
 * Runs behind the open dialogs: sets quitting, like ExitThread, so that confirmExit saves the
 * state and the program ends.
 */
class ReloadTask implements Runnable, Feature2 {

  final ChessController frame;

  ReloadTask(final ChessController frame) {
    super();
    this.frame = frame;
  }

  @Override
  public void run() {
    this.frame.quitting = true;
    this.frame.confirmExit(false);
  }

}
