/*
 * Swing action that selects the move before the current game cursor.
 */
package com.selvobex.chess.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
class StepBackAction extends AbstractAction {

  private static final long serialVersionUID = 1L;

  final ChessController controller;

  StepBackAction(ChessController controller) {
    this.controller = controller;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // There is no lower clamp, so at cursor 0 this asks the controller for index -1.
    controller.selectMove(controller.getGame().getCursor() - 1);
  }
}
