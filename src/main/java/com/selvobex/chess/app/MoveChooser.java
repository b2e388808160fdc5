/*
 * Contract for a labelled chooser that yields an engine session from options and reports its
 * moves.
 */
package com.selvobex.chess.app;

import java.util.List;

interface MoveChooser {

    String getLabel();

    EngineSession choose(EngineOptions options);

    void update();

    List getMoves();
}
