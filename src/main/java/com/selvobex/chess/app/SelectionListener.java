package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionListener implements ActionListener {

  final ValueFetcher selector;
  final ChessController frame;

  SelectionListener(final ChessController frame, final ValueFetcher selector) {
    super();
    this.frame = frame;
    this.selector = selector;
  }

  @SuppressWarnings("boxing")
  @Override
  public void actionPerformed(final ActionEvent event) {
    final ActionListener timer = this.frame.timeoutListener;
    if (timer == null) return;
    if (!this.selector.isDone()) {
      return;
    }
    final int minDepth = this.selector.getValue();
    this.frame.settings.set(SettingKeys.MIN_DEPTH_KEY, minDepth);
    this.frame.timeoutListener = null;
  }

}
