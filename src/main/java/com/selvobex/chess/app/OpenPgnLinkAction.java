package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenPgnLinkAction implements ActionListener {

  final MainWindow owner;

  OpenPgnLinkAction(MainWindow owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Delegates to application.openPgnLink. The event is not used.
    owner.application.openPgnLink();
  }
}
