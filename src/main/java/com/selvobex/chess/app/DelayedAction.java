package com.selvobex.chess.app;

class DelayedAction implements Runnable, Feature2 {

  final ChessController frame;

  DelayedAction(final ChessController frame) {
    super();
    this.frame = frame;
  }

  @Override
  public void run() {
    try {
      // An interrupt only cuts the wait short; both actions below still run.
      Thread.sleep(2000);
    }
    catch (final InterruptedException e) {
    }
    this.frame.timeoutListener.actionPerformed(null);
    this.frame.startGame();
  }

}
