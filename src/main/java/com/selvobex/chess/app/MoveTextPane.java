/*
 * Scroll pane around a MoveTextArea that shows or hides itself with the FLIP_KEY setting and
 * passes font changes on to the inner area.
 */
package com.selvobex.chess.app;

import java.awt.Font;

import javax.swing.JScrollPane;

@SuppressWarnings("serial")
final class MoveTextPane extends JScrollPane implements Listener {

  private static final long serialVersionUID = 126099951608120722L;

  private final MoveTextArea textArea = new MoveTextArea();
  private ChessController controller;

  MoveTextPane() {
    setViewportView(textArea);
    getViewport().setOpaque(false);
  }

  void bind(ChessController controller) {
    this.controller = controller;
    textArea.bind(controller);
    this.controller.getSettings().addListener(this);
    updateVisibility();
  }

  @Override
  public void setFont(Font font) {
    super.setFont(font);
    // The superclass constructor can call setFont before textArea is assigned, so the null check
    // is needed.
    if (textArea != null) {
      textArea.setFont(font);
    }
  }

  @Override
  public void onNotify(Notifier n, Object key) {
    // Only FLIP_KEY changes matter here; notifications for other setting keys are ignored.
    if (SettingKeys.FLIP_KEY.equals(key)) {
      updateVisibility();
    }
  }

  private void updateVisibility() {
    setVisible(controller.getSettings().getBoolean(SettingKeys.FLIP_KEY));
  }
}
