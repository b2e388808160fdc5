package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleSoundAction implements ActionListener {

  final MainWindow owner;

  ToggleSoundAction(MainWindow owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Sound goes on when the sound setting (NAME_KEY) is off (DefaultNames.EMPTY), else off.
    owner.application.setSoundEnabled(DefaultNames.EMPTY.equals(owner.application.getSettings().getString(SettingKeys.NAME_KEY)));
  }
}
