package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveBackAction implements ActionListener {

  final MainWindow owner;

  MoveBackAction(MainWindow owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Delegates to application.copyLog. The event is not used.
    owner.application.copyLog();
  }
}
