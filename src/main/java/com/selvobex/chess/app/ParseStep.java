package com.selvobex.chess.app;

/**
 * Represents one state in the game file parsing state machine.
 */
interface ParseStep {
	/**
	 * Parses a token at the current location of input.
	 * @param input the reader positioned at the token
	 * @param moveParser the parser used for moves
	 * @return the next state, or null to stop parsing
	 */
	ParseStep parse(PgnReader input, MoveParser moveParser) throws MoveParseException;

	ParseStep parseEnd(PgnReader reader, MoveParser moveParser)
		throws MoveParseException;
}
