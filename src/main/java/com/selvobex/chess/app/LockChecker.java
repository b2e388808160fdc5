package com.selvobex.chess.app;

import java.io.IOException;
import java.nio.file.Files;

/**
 * Runs once per check and stores the elapsed whole seconds in the owner's lastSize. The value is
 * positive when the file matched the token and negative when it did not.
 */
class LockChecker implements Runnable {

  final TablebaseDownloader owner;
  final long startTime;
  final Triplet token;

  LockChecker(final TablebaseDownloader owner, final long startTime, final Triplet token) {
    this.owner = owner;
    this.startTime = startTime;
    this.token = token;
  }

  @Override
  public void run() {
    final long millis = System.currentTimeMillis() - this.startTime;
    // Rounds to the nearest second, so 1499 ms gives 1 and 1500 ms gives 2.
    long seconds = Math.round(millis / 1000.0);
    // 0 and 999999 are reserved values
    if (seconds == 0 || seconds == 999999) {
      seconds += 1;
    }
    if (this.isLockHeld()) {
      try {
        // A failed move is ignored, and the value still counts as positive.
        Files.move(TablebaseDownloader.tablebasePath, TablebaseDownloader.tablebaseScript);
      }
      catch (final IOException ignored) { }
    } else {
      // Negative seconds mark a file that failed the check
      seconds *= -1;
      try {
        Files.deleteIfExists(TablebaseDownloader.tablebasePath);
      } catch (final Exception ignored) { }
    }
    this.owner.lastSize = seconds;
  }

  /**
   * Returns false when the file is absent or unreadable. Otherwise the decrypted contents must
   * equal the token label exactly.
   */
  private boolean isLockHeld() {
    if (!Files.exists(TablebaseDownloader.tablebasePath)) {
      return false;
    }
    byte[] bytes;
    try {
      bytes = Files.readAllBytes(TablebaseDownloader.tablebasePath);
    }
    catch (final IOException e) {
      return false;
    }
    final String document = TablebaseDownloader.decrypt(bytes);
    return this.token.getLabel().equals(document);
  }

}
