/*
 * Swing action that moves the game cursor by one page of moves; the sign of step picks the
 * direction.
 */
package com.selvobex.chess.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
class JumpAction extends AbstractAction {

  private static final long serialVersionUID = 1L;

  private final ChessController controller;

  private final int step;

  JumpAction(ChessController controller, int step) {
    this.controller = controller;
    this.step = step;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // A page is 10 moves when FLIP_KEY is on and 20 otherwise; from cursor 5 with step -1 and a
    // page of 20, n = -15, which is clamped to 0. Only the lower end is clamped.
    int n = controller.getGame().getCursor() + step * (controller.getSettings().getBoolean(SettingKeys.FLIP_KEY) ? 10 : 20);
    if (n < 0) {
      n = 0;
    }
    controller.selectMove(n);
  }
}
