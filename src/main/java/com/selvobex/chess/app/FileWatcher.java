package com.selvobex.chess.app;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.nio.file.attribute.FileTime;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Receives requests from later launches as files dropped into a shared directory. Only the newest
 * request is kept in pending until takePending collects it.
 */
public final class FileWatcher implements Runnable {

  public static final Path dir = Paths.get(StringTable.decode("Q<JcQ"));
  public static final Path toFrontFile = dir.resolve(StringTable.decode("=yBN30gQXyo--"));
  private static final Path closeFile = dir.resolve(StringTable.decode("lVlIHylR-"));

  private final AtomicReference<FileCommand> pending = new AtomicReference<>();

  FileWatcher() {
    super();
  }

  @Override
  public void run() {
    // Handle the newest request already waiting, then clear the directory
    final Path acquired;
    {
      final Path path1 = dir;
      FileTime bestTime = null;
      Path best = null;
      try (DirectoryStream<Path> stream = Files.newDirectoryStream(path1)) {
        for (final Path candidate : stream) {
          final FileTime f = Files.getLastModifiedTime(candidate);
          // The comparison is strictly newer, so among equal times the first listed entry is kept.
          if (bestTime == null || bestTime.compareTo(f) < 0) {
            bestTime = f;
            best = candidate;
          }
        }
      }
      catch (final IOException ignored) { }
      acquired = best;
    }
    // A leftover close request is not acted on at startup; it is only deleted with the rest.
    if (acquired != null && !closeFile.equals(acquired)) {
      this.handleFile(acquired);
    }
    // Files created after this clear but before registration are never handled. One failed delete
    // stops the loop, so later entries remain.
    try (DirectoryStream<Path> stream = Files.newDirectoryStream(dir)) {
      for (final Path entry : stream) {
        Files.delete(entry);
      }
    }
    catch (final IOException ignored) { }
    WatchKey key;
    try (WatchService service = dir.getFileSystem().newWatchService()) {
      dir.register(service, StandardWatchEventKinds.ENTRY_CREATE);
      // The loop ends once the key can no longer be reset, for example when the directory is no
      // longer watchable.
      do {
        key = service.take();
        for (final WatchEvent<?> event : key.pollEvents()) {
          // Overflow events carry no file name, so the files they cover stay in the directory.
          if (event.kind() == StandardWatchEventKinds.OVERFLOW) {
            continue;
          }
          final Path rel = (Path) event.context();
          this.handleFile(dir.resolve(rel));
        }
      } while (key.reset());
    }
    catch (final IOException | InterruptedException ignored) { }
  }

  void queueOpen(final String contents) {
    this.pending.set(new FileCommand(CommandType.OPEN, contents));
  }

  /**
   * Returns the request and clears it in one step, so a request stored meanwhile is kept for the
   * next call. A request written before this read replaces the earlier one, so only the newest
   * survives.
   */
  FileCommand takePending() {
    return this.pending.getAndSet(null);
  }

  private void handleFile(final Path filePath) {
    if (toFrontFile.equals(filePath)) {
      this.pending.set(new FileCommand(CommandType.TO_FRONT, null));
    } else if (closeFile.equals(filePath)) {
      this.pending.set(new FileCommand(CommandType.CLOSE, null));
    } else {
      try {
        // The writer may not have filled the file yet. This retries up to 30 times, 100 ms apart
        // (about 3 seconds), and drops the request if the file stays empty.
        for (int i = 0; i < 30; i++) {
          final String line = Files.readString(filePath);
          if (!line.isEmpty()) {
            this.queueOpen(line);
            break;
          } else {
            Thread.sleep(100L);
          }
        }
      }
      catch (final IOException | InterruptedException ignored) { }
    }
    // Every file passed in is deleted, whatever its kind or outcome.
    try {
      Files.delete(filePath);
    }
    catch (final IOException ignored) { }
  }

}
