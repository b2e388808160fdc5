package com.selvobex.chess.app;

final class StrictPropertyStore extends EngineSlot {

  StrictPropertyStore(final String filename, final int defaultMode) {
    super(filename, defaultMode);
  }

  /**
   * Any exception while storing ends the whole process with status 1 instead of returning.
   */
  @Override
  protected boolean storeValue(final String key, final Object value) {
    try {
      return super.storeValue(key, value);
    }
    catch (final Exception e) {
      System.exit(1);
      return false;
    }
  }

}
