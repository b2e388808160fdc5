package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetLevelAction implements ActionListener {

  final MainWindow owner;

  SetLevelAction(MainWindow owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // The slider position is 2 when showBoardItem is checked, otherwise 0.
    owner.application.setSliderPosition(owner.showBoardItem.getState() ? 2 : 0);
  }
}
