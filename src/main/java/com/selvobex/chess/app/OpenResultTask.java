package com.selvobex.chess.app;

import java.io.File;

/**
 * Applies one loaded game. The quiet flag skips saving, naming and the follow-up ReopenTask.
 */
class OpenResultTask implements Runnable {

  final GameRecord item;
  final boolean quiet;
  final File file;
  final String name;
  final ChessController controller;

  OpenResultTask(final ChessController controller, final GameRecord item, final boolean quiet,
      final File file, final String name) {
    this.controller = controller;
    this.item = item;
    this.quiet = quiet;
    this.file = file;
    this.name = name;
  }

  @Override
  public void run() {
    // The side sync and the lock still happen even when validation returns an error.
    final MoveError err = this.controller.gameSession.restoreState(this.item);
    if (!this.quiet) {
      this.controller.view.markFailed();
      this.controller.view.getStatusText().setValue(file);
      this.controller.view.setFileFormat(name);
    }
    this.controller.syncPlayerSide();
    this.controller.getView().getSearchInfo().lock();
    if (err != null) {
      final FeatureItem errorItem = new FeatureItem(null,
          Messages.getString(StringTable.decode("v<dQLBdTnBdvofdQI9Fvf<Bq-")),
          Messages.getString(StringTable.decode("B2M9Y2qu>VdMfB9vVrd9p<N--")) + "\n\n"
              + err, null, false);
      this.controller.runFeature(errorItem);
    } else if (!this.quiet) {
      this.controller.invoke(new ReopenTask(this));
    }
  }

}
