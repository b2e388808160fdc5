package com.selvobex.chess.app;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads games from one file. It then shows an error, opens the only game directly, or lists
 * several games for choosing.
 */
class FileOpener implements Runnable {

  final ChessController controller;
  final File file;

  FileOpener(final ChessController f, final File file) {
    super();
    this.controller = f;
    this.file = file;
  }

  /**
   * When the path does not exist, tries it with each format's name appended after a fixed string,
   * in format order. Returns the first file that exists, or else the original.
   */
  private File resolveFile(final File original) {
    if (original.exists()) return original;
    final String path = original.getPath();
    for (final GameFormat fmt : ChessController.fileFormats) {
      final String extension = fmt.getFormatName();
      final File probe = new File(path + StringTable.decode("oAo--") + extension);
      if (probe.exists()) {
        return probe;
      }
    }
    return original;
  }

  private void openFile() {
    // This is an identity comparison: only the exact startup File object skips storing its parent
    // folder under PGN_KEY.
    final boolean isStartupFile = this.file == ChessController.startupFile;
    if (!isStartupFile) {
      final String folder = this.file.getParent();
      this.controller.settings.set(SettingKeys.PGN_KEY, folder);
    }
    final File target = this.resolveFile(this.file);
    final String filename = target.getName().toLowerCase();
    // Formats matching the file's ending are tried first
    final List<GameFormat> ordered = new ArrayList<>();
    for (final GameFormat fmt : ChessController.fileFormats) {
      if (filename.endsWith(fmt.getFormatName())) {
        // Inserting at index 0 puts later matches ahead of earlier ones, so with two matching
        // formats the last listed is tried first.
        ordered.add(0, fmt);
      } else {
        ordered.add(fmt);
      }
    }
    List<GameRecord> matches = null;
    MoveParseException parseError = null;
    boolean firstAttempt = true;
    String matchedExt = null;
    // The first format that reads without an exception wins. An IOException moves on to the next
    // format. A parse error is kept only from the first format tried, which is the one matching
    // the file ending if there is one.
    for (final GameFormat fmt : ordered) {
      try {
        matches = fmt.read(target, this.controller.settings);
        matchedExt = fmt.getFormatName();
        break;
      }
      catch (final IOException ignored) { }
      catch (final MoveParseException e) {
        if (firstAttempt) {
          parseError = e;
        }
      }
      firstAttempt = false;
    }
    // No format succeeded. A parse error from the first format gets a detailed message; anything
    // else gets the generic one.
    if (matches == null) {
      FeatureItem noFile;
      if (parseError != null) {
        noFile = new FeatureItem(null, Messages.getString(
            StringTable.decode("T2{}lV{IT<BiV<MMV2Jo-")),
            Messages.getString(StringTable.decode("T2{IH2{MpfgT{9dMV2Jo-"))
            + "\n\n" + parseError.getLocalizedMessage(), null, false);
      } else {
        noFile = new FeatureItem(null, Messages.getString(
            StringTable.decode("i2{}lV{IT<BiV<MMV2Jo-")),
            Messages.getString(StringTable.decode("i2dQK2dip<dQQf{Q{2o--")), null, false);
      }
      this.controller.runFeature(noFile);
      return;
    }
    // An empty result is reported. A single game is opened directly, together with the name of the
    // format that read it.
    if (matches.size() == 0) {
      final FeatureItem noGameFound = new FeatureItem(null,
          Messages.getString(StringTable.decode("22{}lV{IT<BiV<MMV2Jo-")),
          Messages.getString(StringTable.decode("22{IH2{MVVgil0dMV2Jo-")), null, false);
      this.controller.runFeature(noGameFound);
      return;
    } else if (matches.size() == 1) {
      this.controller.runExport(matches.get(0), target, matchedExt);
      return;
    }
    final FeatureListHolder gameList = new FeatureListHolder(matches);
    this.controller.runFeature(gameList);
  }

  @Override
  public void run() {
    this.openFile();
  }

}
