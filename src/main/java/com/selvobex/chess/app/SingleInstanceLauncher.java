package com.selvobex.chess.app;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;

import javax.swing.SwingUtilities;

/**
 * Only one instance runs at a time. Later launches pass their request to it through FileWatcher's
 * directory.
 */
public abstract class SingleInstanceLauncher {

  private static final String lockPath = StringTable.decode("s2JGKVJk{<dcp");

  static void start(final String[] args) {
    final String arg = RuntimeInfo.firstArgOrNull(args);
    // Only the lock holder clears stale request files before the UI starts, so requests left from
    // before startup are dropped.
    if (tryAcquireLock(lockPath)) {
      Messages.applyLocale();
      // The watched directory must exist before FileWatcher can list or watch it.
      try {
        Files.createDirectories(FileWatcher.dir);
      }
      catch (final IOException ignored) { }
      try (DirectoryStream<Path> stream = Files.newDirectoryStream(FileWatcher.dir)) {
        for (final Path old : stream) {
          Files.delete(old);
        }
      }
      catch (final IOException ignored) { }
      SwingUtilities.invokeLater(new StartupTask(arg));
    } else if (arg == null) {
      // Another instance is running: hand the request over through the watched directory
      try {
        // The file name alone is the request. Errors are ignored, for example when the file
        // already exists.
        Files.createFile(FileWatcher.toFrontFile);
      }
      catch (final IOException ignored) { }
    } else {
      final Random rnd = new Random();
      // A random non-negative number names the request file. An existing file with the same name
      // is overwritten.
      final Path req = FileWatcher.dir.resolve(Integer.toString(rnd.nextInt(Integer.MAX_VALUE)));
      try {
        Files.writeString(req, arg);
      }
      catch (final IOException ignored) { }
    }
  }

  /**
   * The lock is held for the life of the process: the file and channel stay open, and a shutdown
   * hook releases them. Without the lock they are closed at once. Any exception counts as not
   * acquired.
   */
  private static boolean tryAcquireLock(final String name) {
    try {
      final File lock = new File(name);
      final RandomAccessFile raf = new RandomAccessFile(lock, StringTable.decode("f>5f-"));
      final FileLock fileLock = raf.getChannel().tryLock();
      if (fileLock == null) {
        raf.close();
        return false;
      }
      Runtime.getRuntime().addShutdownHook(new LockReleaser(fileLock, raf, lock));
      return true;
    }
    catch (final Exception e) {
      return false;
    }
  }

}
