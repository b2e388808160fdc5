package com.selvobex.chess.app;

import java.util.Collections;
import java.util.List;

/**
 * Reports no results but tracks the best line and progress like RootMoveQueue.
 */
class SilentRootMoveQueue extends RootMoveQueue {
    SilentRootMoveQueue(List moves, Side side, int depth, int rootIndex, Move[] initialLine, int startCount) {
        super(moves, side, depth, rootIndex, initialLine, startCount);
    }

    @Override
    List getResults() {
        return Collections.emptyList();
    }
}
