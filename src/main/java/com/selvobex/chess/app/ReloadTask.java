package com.selvobex.chess.app;

/**
 * Runs behind the open dialogs: saves the state, which sets quitting only once the settings and
 * the kept game are written, so that the program ends after them.
 */
class ReloadTask implements Runnable, Feature2 {

  final ChessController controller;

  ReloadTask(final ChessController controller) {
    super();
    this.controller = controller;
  }

  @Override
  public void run() {
    this.controller.saveState();
  }

}
