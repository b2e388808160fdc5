package com.selvobex.chess.app;

import java.io.File;

/**
 * What the game picker keeps to open the chosen game later; {@link ChessController} is one.
 */
interface BoardProvider {

    /**
     * Opens a loaded game; path and format may be null.
     */
    void runExport(GameRecord game, File path, String format);
}
