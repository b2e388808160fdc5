package com.selvobex.chess.app;

/**
 * A request taken from FileWatcher. The argument is null for TO_FRONT and CLOSE.
 */
class FileCommand {

  private final CommandType action;
  private final String argument;

  FileCommand(final CommandType action, final String argument) {
    super();
    this.action = action;
    this.argument = argument;
  }

  CommandType getAction() {
    return this.action;
  }

  String getArgument() {
    return this.argument;
  }

}
