package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleOptionOAction implements ActionListener {

  final MainWindow owner;

  ToggleOptionOAction(MainWindow owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // The server clock follows autoCheckItem's state after the click.
    owner.application.setServerClock(owner.autoCheckItem.getState());
  }
}
