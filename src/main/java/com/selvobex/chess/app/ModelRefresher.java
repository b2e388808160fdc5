package com.selvobex.chess.app;

/**
 * Pushes the model onto the panel's queue. The frame argument is not kept.
 */
class ModelRefresher implements Runnable {

  final CommandQueue panel;
  final Feature2 model;

  ModelRefresher(final ChessController frame, final CommandQueue panel, final Feature2 model) {
    super();
    this.panel = panel;
    this.model = model;
  }

  @Override
  public void run() {
    this.panel.push(this.model);
  }

}
