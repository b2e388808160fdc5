package com.selvobex.chess.app;

class TimeReporter implements Runnable {

  final ChessController frame;

  TimeReporter(final ChessController frame) {
    super();
    this.frame = frame;
  }

  @Override
  public void run() {
    if (this.frame.timeoutListener != null) {
      this.frame.timeoutListener.actionPerformed(null);
    }
    final long nodes = this.frame.clock.getElapsed();
    // The value 999999 is skipped and not stored. The state is saved in either case.
    if (nodes != 999999L) {
      this.frame.settings.set(SettingKeys.MAX_NODES_KEY,
          Long.valueOf(nodes));
    }
    this.frame.saveState();
  }

}
