package com.selvobex.chess.app;

import java.util.ArrayList;

/**
 * Fields are final, and the alternatives list is stored as passed, not copied.
 */
final class MoveRecord
{

  final int index;
  final int depth;
  final Move move;
  final ArrayList alternatives;

  MoveRecord(int index, int depth, Move move, ArrayList alternatives)
  {
    this.index = index;
    this.depth = depth;
    this.move = move;
    this.alternatives = alternatives;
  }
}
