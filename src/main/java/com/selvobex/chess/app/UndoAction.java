package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UndoAction implements ActionListener {

  final MainWindow owner;

  UndoAction(MainWindow owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Delegates to application.copyMoveList. The event is not used.
    owner.application.copyMoveList();
  }
}
