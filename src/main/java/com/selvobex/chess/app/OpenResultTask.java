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
  final ChessController frame;

  OpenResultTask(final ChessController frame, final GameRecord item, final boolean quiet,
      final File file, final String name) {
    this.frame = frame;
    this.item = item;
    this.quiet = quiet;
    this.file = file;
    this.name = name;
  }

  @Override
  public void run() {
    // The side sync and the lock still happen even when validation returns an error.
    final MoveError err = this.frame.gameSession.restoreState(this.item);
    if (!this.quiet) {
      this.frame.view.markFailed();
      this.frame.view.getStatusText().setValue(file);
      this.frame.view.setFileFormat(name);
    }
    this.frame.syncPlayerSide();
    this.frame.getView().getSearchInfo().lock();
    if (err != null) {
      final FeatureItem errorItem = new FeatureItem(null,
          Messages.getString(StringTable.decode("v<dQLBdTnBdvofdQI9Fvf<Bq-")),
          Messages.getString(StringTable.decode("B2M9Y2qu>VdMfB9vVrd9p<N--")) + "\n\n"
              + err, null, false);
      this.frame.runFeature(errorItem);
    } else if (!this.quiet) {
      this.frame.invoke(new ReopenTask(this));
    }
  }

}
