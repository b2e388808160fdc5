package com.selvobex.chess.app;

/**
 * Stores the message as the sound theme setting and does nothing else with it.
 */
class MessageTask implements Runnable {

  final String message;
  final ChessController frame;

  MessageTask(final ChessController frame, final String message) {
    super();
    this.frame = frame;
    this.message = message;
  }

  @Override
  public void run() {
    this.frame.settings.set(SettingKeys.SOUND_THEME_KEY, this.message);
  }

}
