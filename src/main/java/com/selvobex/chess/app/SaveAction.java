/*
 * Action listener that asks the application to open the recent game when fired; the event is
 * ignored.
 */
package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveAction implements ActionListener {

  final MainWindow owner;

  SaveAction(MainWindow owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.application.openRecentGame();
  }
}
