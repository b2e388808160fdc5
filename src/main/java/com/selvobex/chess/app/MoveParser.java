package com.selvobex.chess.app;

/**
 * Parses moves written in some notation and applies them to a position
 */
interface MoveParser {

    /**
     * Parses the given text and applies it to the reader's game.
     */
    void parse(PgnReader reader, String moveTextCleaned) throws MoveParseException;

}
