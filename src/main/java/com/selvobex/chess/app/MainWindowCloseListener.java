/*
 * Window listener that passes a closing request on the main window to the application's exit
 * confirmation with false.
 */
package com.selvobex.chess.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MainWindowCloseListener extends WindowAdapter {

  final MainWindow owner;

  MainWindowCloseListener(MainWindow owner) {
    this.owner = owner;
  }

  @Override
  public void windowClosing(WindowEvent e) {
    owner.application.confirmExit(false);
  }
}
