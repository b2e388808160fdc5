package com.selvobex.chess.app;

import javax.swing.SwingUtilities;

class StartupTask implements Runnable {

  final String arguments;

  StartupTask(final String arguments) {
    super();
    this.arguments = arguments;
  }

  @Override
  public void run() {
    // Runs on the Swing event thread. Any Throwable during setup ends the process with status 1.
    ThreadOwnership.claimOwnership();
    try {
      final MainWindow window = new MainWindow();
      final ChessController controller = ChessController.create(this.arguments);
      window.launch(controller);
      // handleTimeout is queued to run after this event, once the window is launched.
      SwingUtilities.invokeLater(new UiStarter(this, controller));
    }
    catch (final Throwable t) {
      System.exit(1);
    }
  }

}
