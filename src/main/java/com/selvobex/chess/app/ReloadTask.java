package com.selvobex.chess.app;

/**
 * Runs behind the open dialogs: sets quitting, like ExitThread, so that confirmExit saves the
 * state and the program ends.
 */
class ReloadTask implements Runnable, Feature2 {

  final ChessController controller;

  ReloadTask(final ChessController controller) {
    super();
    this.controller = controller;
  }

  @Override
  public void run() {
    this.controller.quitting = true;
    this.controller.confirmExit(false);
  }

}
