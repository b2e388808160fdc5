package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Any action event closes the page; the event itself is ignored.
 */
class ClosePageListener implements ActionListener
{
  final InfoDialogPage page;

  ClosePageListener(InfoDialogPage page)
  {
    this.page = page;
  }

  @Override
  public void actionPerformed(ActionEvent evt)
  {
    page.close();
  }
}
