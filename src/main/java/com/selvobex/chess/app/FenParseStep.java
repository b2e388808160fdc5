package com.selvobex.chess.app;

/**
 * The fields of a position written by {@link FenFormat#toFen}, read one after the other. Each
 * field ends at whitespace; the last one, or the end of the line, ends the position, and a further
 * line is read as another position.
 */
enum FenParseStep implements ParseStep {

	/**
	 * The pieces, rank by rank, placed by the move parser.
	 */
	PIECE_PLACEMENT {
		@Override
		public ParseStep parseEnd(PgnReader reader, MoveParser moveParser) throws MoveParseException {
			moveParser.parse(reader, reader.buffer.toString());
			return SIDE_TO_MOVE;
		}
	},

	/**
	 * The side to move, kept in the reader's turn. toFen writes blackToMove on White's turn and
	 * whiteToMove on Black's, and it is read back the same way.
	 */
	SIDE_TO_MOVE {
		@Override
		public ParseStep parseEnd(PgnReader reader, MoveParser moveParser) throws MoveParseException {
			final String field = reader.buffer.toString();
			if (field.equals(FenFormat.blackToMove)) {
				reader.depth = 0;
			} else if (field.equals(FenFormat.whiteToMove)) {
				reader.depth = 1;
			} else {
				throw new MoveParseException(reader, field);
			}
			return CASTLING;
		}
	},

	/**
	 * The castling rights.
	 */
	CASTLING {
		@Override
		public ParseStep parseEnd(PgnReader reader, MoveParser moveParser) throws MoveParseException {
			reader.game.setCastlingRights(FenFormat.parseCastling(reader.buffer.toString()));
			return EN_PASSANT;
		}
	},

	/**
	 * The en passant square.
	 */
	EN_PASSANT {
		@Override
		public ParseStep parseEnd(PgnReader reader, MoveParser moveParser) throws MoveParseException {
			FenFormat.parseEnPassant(reader.buffer.toString(), reader);
			return HALFMOVE_CLOCK;
		}
	},

	/**
	 * The halfmove clock.
	 */
	HALFMOVE_CLOCK {
		@Override
		public ParseStep parseEnd(PgnReader reader, MoveParser moveParser) throws MoveParseException {
			reader.game.setHalfmoveClock(number(reader));
			return FULLMOVE_NUMBER;
		}
	},

	/**
	 * The number of the move, which with the side to move gives the turn; the position ends here.
	 */
	FULLMOVE_NUMBER {
		@Override
		public ParseStep parseEnd(PgnReader reader, MoveParser moveParser) throws MoveParseException {
			// Counter values 0 and 1 are move 1, as toFen writes them.
			reader.depth += (Math.max(number(reader), 1) - 1) * 2;
			reader.endMove(false);
			return PIECE_PLACEMENT;
		}
	};

	/**
	 * Collects a field up to whitespace, then reads it. A line ending after the pieces ends the
	 * position even if fields are left out.
	 */
	@Override
	public ParseStep parse(PgnReader reader, MoveParser moveParser) throws MoveParseException {
		final char c = reader.getChar();
		if (!Character.isWhitespace(c)) {
			reader.buffer.append(c);
			return this;
		}
		ParseStep next = this;
		if (reader.buffer.length() > 0) {
			next = parseEnd(reader, moveParser);
			reader.buffer.setLength(0);
		}
		if (c == PgnExporter.NEWLINE && next != PIECE_PLACEMENT) {
			reader.endMove(false);
			next = PIECE_PLACEMENT;
		}
		return next;
	}

	private static int number(PgnReader reader) throws MoveParseException {
		try {
			return Integer.parseInt(reader.buffer.toString());
		} catch (NumberFormatException e) {
			throw new MoveParseException(reader, reader.buffer.toString());
		}
	}
}
