package com.selvobex.chess.app;

/**
 * Clears the dialog value through setValueSilently. The frame argument is not kept.
 */
class DialogCloser implements Runnable {

  final ObservableValue dialog;

  DialogCloser(final ChessController f, final ObservableValue dialog) {
    super();
    this.dialog = dialog;
  }

  @Override
  public void run() {
    this.dialog.setValueSilently(null);
  }

}
