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
    // Sound goes on when the sound setting (NAME_KEY) is off (DefaultNames.EMPTY), else off.
    owner.application.setSoundEnabled(DefaultNames.EMPTY.equals(owner.application.getSettings().getString(SettingKeys.NAME_KEY)));
  }
}
