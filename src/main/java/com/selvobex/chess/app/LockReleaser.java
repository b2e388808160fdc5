package com.selvobex.chess.app;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

class LockReleaser extends Thread {

  final FileLock lock;
  final RandomAccessFile lockFile;
  final File file;

  LockReleaser(final FileLock lock, final RandomAccessFile lockFile, final File file) {
    super();
    this.lock = lock;
    this.lockFile = lockFile;
    this.file = file;
  }

  /**
   * Releases the lock, closes the file, then deletes it. If one step throws, the later steps are
   * skipped.
   */
  @Override
  public void run() {
    try {
      this.lock.release();
      this.lockFile.close();
      this.file.delete();
    }
    catch (final Exception ignored) { }
  }

}
