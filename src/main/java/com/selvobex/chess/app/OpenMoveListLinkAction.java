/*
 * Action listener tied to a MainWindow that reaches the application through the window's
 * application field and keeps no other state.
 */
package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenMoveListLinkAction implements ActionListener {

  final MainWindow owner;

  OpenMoveListLinkAction(MainWindow owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Delegates to application.openMoveListLink. The event is not used.
    owner.application.openMoveListLink();
  }
}
