/*
 * Shows a wait cursor on a frame while runnables sent through the view's dispatcher run on the
 * Swing event queue, counting pending ones so the cursor resets only after the last finishes.
 */
package com.selvobex.chess.app;

import java.awt.Cursor;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

final class BusyCursorHandler implements Listener {

  private static BusyCursorHandler instance;

  /**
   * Only the first call creates and registers the handler; later calls return that instance and
   * ignore their arguments.
   */
  static BusyCursorHandler getInstance(ChessController controller, JFrame frame) {
    if (instance == null) {
      instance = new BusyCursorHandler(frame);
      controller.getView().getDispatcher().addListener(instance);
    }
    return instance;
  }

  final JFrame frame;

  int busyCount;

  private BusyCursorHandler(JFrame frame) {
    this.frame = frame;
  }

  @Override
  public void onNotify(Notifier n, Object message) {
    busyCount++;
    frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    SwingUtilities.invokeLater((Runnable) message);
    SwingUtilities.invokeLater(new BusyCursorReset(this));
  }
}
