package com.selvobex.chess.app;

/**
 * The steps of the state machine that reads move lists written by {@link MoveListFormat}: the
 * numbered moves, the list's commands (clearing the board, edit moves, castling, en passant and
 * halfmove clock prefixes), clock comments and results. Comments and variations are read by the
 * steps of {@link ParseStages}, which return here.
 */
enum MoveListParseStep implements ParseStep {

	/**
	 * Between two tokens, and at the start of the text.
	 */
	MEZI_TAHY {
		@Override
		public ParseStep parse(PgnReader reader, MoveParser moveParser) throws MoveParseException {
			return ParseStages.between(reader, this, TAH);
		}
	},

	/**
	 * A token: a move, a command, a move number or a result.
	 */
	TAH {
		@Override
		public ParseStep parse(PgnReader reader, MoveParser moveParser) throws MoveParseException {
			return ParseStages.token(reader, moveParser, this, false);
		}

		@Override
		public ParseStep parseEnd(PgnReader reader, MoveParser moveParser) throws MoveParseException {
			return ParseStages.readToken(reader, moveParser, MEZI_TAHY, true);
		}
	};

	/**
	 * Steps that read one character only end no token.
	 */
	@Override
	public ParseStep parseEnd(PgnReader reader, MoveParser moveParser) throws MoveParseException {
		return this;
	}
}
