/*
 * Progress bar whose status value is the game's score.
 */
package com.selvobex.chess.app;

@SuppressWarnings("serial")
final class ViewCountProvider extends GameProgressBar {

  private static final long serialVersionUID = 9075470655823093160L;

  @Override
  int getStatusValue() {
    return game.getScore();
  }
}
