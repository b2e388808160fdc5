/*
 * Swing action that moves the game to its first position by asking the controller to select move
 * index 0.
 */
package com.selvobex.chess.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
class GoToStartAction extends AbstractAction {

  private static final long serialVersionUID = 1L;

  final ChessController controller;

  GoToStartAction(ChessController controller) {
    this.controller = controller;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    controller.selectMove(0);
  }
}
