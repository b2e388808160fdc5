package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleOptionCAction implements ActionListener {

  final MainWindow owner;

  ToggleOptionCAction(MainWindow owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Passes true when the NAME_KEY setting equals DefaultNames.EMPTY.
    owner.application.setSoundEnabled(DefaultNames.EMPTY.equals(owner.application.getSettings().getString(SettingKeys.NAME_KEY)));
  }
}
