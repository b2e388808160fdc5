package com.selvobex.chess.app;

/**
 * Cancels the controller's current engine task.
 */
class StopTask implements Runnable {

  final ChessController frame;

  StopTask(final ChessController frame) {
    super();
    this.frame = frame;
  }

  @Override
  public void run() {
    this.frame.engineTask.cancel();
  }

}
