package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenLogLinkAction implements ActionListener {

  final MainWindow owner;

  OpenLogLinkAction(MainWindow owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Delegates to application.openLogLink. The event is not used.
    owner.application.openLogLink();
  }
}
