/*
 * Menu action whose only effect is to ask the application to show a notice; it ignores the event
 * and keeps no state of its own.
 */
package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoadResourceAction implements ActionListener {

  final MainWindow owner;

  LoadResourceAction(MainWindow owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Shows the notice of a fixed decoded text.
    owner.application.showNotice(StringTable.decode("c9&GOfMI7<M}/VfGtfqctfMMm<MI@"));
  }
}
