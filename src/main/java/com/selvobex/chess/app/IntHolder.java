/*
 * Holds a fixed int value together with a mutable count that starts at 1.
 */
package com.selvobex.chess.app;

final class IntHolder {

  private final int value;

  int count = 1;

  IntHolder(int value) {
    this.value = value;
  }

  int getValue() {
    return value;
  }
}
