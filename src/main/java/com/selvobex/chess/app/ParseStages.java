package com.selvobex.chess.app;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The steps of the state machine that reads games written by
 * {@link PgnExporter}, one character at a time. The comment and variation steps are shared with
 * {@link MoveListParseStep}; they return to the step kept in {@link PgnReader#handler}.
 */
enum ParseStages implements ParseStep {

	/**
	 * Between two tokens of the move text, and at the start of the file. An opening bracket
	 * starts the tags of the next game, so a game read so far without a result is stored.
	 */
	MEZI_TAHY {
		@Override
		public ParseStep parse(PgnReader reader, MoveParser moveParser) throws MoveParseException {
			if (reader.getChar() == PgnExporter.OPEN_BRACKET) {
				reader.endMove(true);
				return NAZEV_ZNACKY;
			}
			return between(reader, this, TAH);
		}
	},

	/**
	 * Between two tags of a game's header. A start position set by a tag already gives the game
	 * commands, so a further tag does not end the game here.
	 */
	ZAHLAVI {
		@Override
		public ParseStep parse(PgnReader reader, MoveParser moveParser) throws MoveParseException {
			if (reader.getChar() == PgnExporter.OPEN_BRACKET) {
				return NAZEV_ZNACKY;
			}
			return between(reader, this, TAH);
		}
	},

	/**
	 * The name of a tag, collected in the buffer up to the quote that opens its value.
	 */
	NAZEV_ZNACKY {
		@Override
		public ParseStep parse(PgnReader reader, MoveParser moveParser) throws MoveParseException {
			final char c = reader.getChar();
			if (c == PgnExporter.QUOTE) {
				return HODNOTA_ZNACKY;
			}
			if (c == PgnExporter.CLOSE_BRACKET || reader.getRawChar() == -1) {
				throw new MoveParseException(reader, reader.buffer.toString());
			}
			if (!Character.isWhitespace(c)) {
				reader.buffer.append(c);
			}
			return this;
		}
	},

	/**
	 * The value of a tag, collected in params up to the closing quote.
	 */
	HODNOTA_ZNACKY {
		@Override
		public ParseStep parse(PgnReader reader, MoveParser moveParser) throws MoveParseException {
			if (reader.getRawChar() == -1) {
				throw new MoveParseException(reader, reader.params.toString());
			}
			if (reader.getChar() == PgnExporter.QUOTE) {
				return KONEC_ZNACKY;
			}
			reader.params.append(reader.getChar());
			return this;
		}
	},

	/**
	 * After the value of a tag: the closing bracket completes the tag.
	 */
	KONEC_ZNACKY {
		@Override
		public ParseStep parse(PgnReader reader, MoveParser moveParser) throws MoveParseException {
			final char c = reader.getChar();
			if (c == PgnExporter.CLOSE_BRACKET) {
				return parseEnd(reader, moveParser);
			}
			if (!Character.isWhitespace(c)) {
				throw new MoveParseException(reader, reader.buffer.toString());
			}
			return this;
		}

		/**
		 * Stores the tag in the game. The start position, the cursor and the game settings the
		 * writer keeps in tags are applied to the game too.
		 */
		@Override
		public ParseStep parseEnd(PgnReader reader, MoveParser moveParser) throws MoveParseException {
			final String key = reader.buffer.toString();
			final String value = reader.params.toString();
			reader.game.setProperty(key, value);
			try {
				if (PgnTags.FEN.equals(key)) {
					setStart(reader, FenFormat.getInstance().readString(value, reader.config));
				} else if (PgnTags.START_NOTATION.equals(key)) {
					// The commands of the start position; read after the FEN tag, they replace it.
					setStart(reader, MoveListFormat.getInstance().readString(value, reader.config));
				} else if (PgnTags.CURSOR.equals(key)) {
					reader.previous = Integer.parseInt(value);
				} else {
					applySetting(reader, key, value);
				}
			} catch (IOException | NumberFormatException e) {
				throw new MoveParseException(reader, value);
			}
			reader.buffer.setLength(0);
			reader.params.setLength(0);
			return ZAHLAVI;
		}
	},

	/**
	 * A token of the move text: a move, a move number or a result.
	 */
	TAH {
		@Override
		public ParseStep parse(PgnReader reader, MoveParser moveParser) throws MoveParseException {
			return token(reader, moveParser, this, true);
		}

		@Override
		public ParseStep parseEnd(PgnReader reader, MoveParser moveParser) throws MoveParseException {
			return readToken(reader, moveParser, MEZI_TAHY, false);
		}
	},

	/**
	 * A comment in braces. A clock comment gives the time of the move before it.
	 */
	KOMENTAR {
		@Override
		public ParseStep parse(PgnReader reader, MoveParser moveParser) throws MoveParseException {
			if (reader.getChar() == PgnExporter.CLOSE_BRACE) {
				return parseEnd(reader, moveParser);
			}
			reader.extra.append(reader.getChar());
			return this;
		}

		@Override
		public ParseStep parseEnd(PgnReader reader, MoveParser moveParser) throws MoveParseException {
			final String comment = reader.extra.toString();
			final int clockStart = comment.indexOf(CommentConstants.CLOCK_KEY);
			if (clockStart >= 0) {
				setMoveTime(reader, comment.substring(clockStart + CommentConstants.CLOCK_KEY.length()));
			}
			reader.extra = null;
			return reader.handler;
		}
	},

	/**
	 * A comment from a semicolon to the end of the line.
	 */
	RADKOVY_KOMENTAR {
		@Override
		public ParseStep parse(PgnReader reader, MoveParser moveParser) throws MoveParseException {
			if (reader.getChar() == PgnExporter.NEWLINE) {
				return reader.handler;
			}
			return this;
		}
	},

	/**
	 * A variation in parentheses, which may hold further ones; it is skipped.
	 */
	VARIANTA {
		@Override
		public ParseStep parse(PgnReader reader, MoveParser moveParser) throws MoveParseException {
			final char c = reader.getChar();
			reader.extra.append(c);
			if (c == PgnExporter.CLOSE_PAREN && count(reader.extra, PgnExporter.OPEN_PAREN) == count(reader.extra, PgnExporter.CLOSE_PAREN)) {
				reader.extra = null;
				return reader.handler;
			}
			return this;
		}
	};

	/** The hours, minutes and seconds of a clock comment. */
	private static final Pattern NUMBER = Pattern.compile("\\d+");

	/**
	 * Steps that read one character only end no token.
	 */
	@Override
	public ParseStep parseEnd(PgnReader reader, MoveParser moveParser) throws MoveParseException {
		return this;
	}

	/**
	 * A character between tokens: whitespace is skipped, a brace, semicolon or parenthesis starts
	 * a comment or variation that returns to {@code step}, anything else starts the token
	 * {@code token}.
	 */
	static ParseStep between(PgnReader reader, ParseStep step, ParseStep token) {
		final char c = reader.getChar();
		if (Character.isWhitespace(c)) {
			return step;
		}
		if (c == PgnExporter.OPEN_BRACE) {
			reader.handler = step;
			reader.extra = new StringBuilder();
			return KOMENTAR;
		}
		if (c == PgnExporter.SEMICOLON) {
			reader.handler = step;
			return RADKOVY_KOMENTAR;
		}
		if (c == PgnExporter.OPEN_PAREN) {
			reader.handler = step;
			reader.extra = new StringBuilder().append(c);
			return VARIANTA;
		}
		reader.buffer.append(c);
		return token;
	}

	/**
	 * A character of a token: whitespace ends it, a character that starts a comment, a variation
	 * or (in PGN) a tag ends it and is read again after it.
	 */
	static ParseStep token(PgnReader reader, MoveParser moveParser, ParseStep step, boolean tags)
			throws MoveParseException {
		final char c = reader.getChar();
		if (Character.isWhitespace(c)) {
			return step.parseEnd(reader, moveParser);
		}
		if (c == PgnExporter.OPEN_BRACE || c == PgnExporter.SEMICOLON || c == PgnExporter.OPEN_PAREN
				|| (tags && c == PgnExporter.OPEN_BRACKET)) {
			return step.parseEnd(reader, moveParser).parse(reader, moveParser);
		}
		reader.buffer.append(c);
		return step;
	}

	/**
	 * Reads the token in the buffer. A result ends the game. A move number is skipped; in a move
	 * list it sets the turn, as the list writes a set turn that way. The marker the notation puts
	 * after an en passant capture is skipped. Anything else is a move (or a move list's command)
	 * for the move parser, which starts a new game first if nothing is set up yet.
	 */
	static ParseStep readToken(PgnReader reader, MoveParser moveParser, ParseStep next, boolean moveList)
			throws MoveParseException {
		String token = reader.buffer.toString();
		if (isResult(token)) {
			if (token.equals(PgnExporter.WHITE_WIN_RESULT)) {
				reader.game.setOutcome(GameOutcome.win_white);
			} else if (token.equals(PgnExporter.BLACK_WIN_RESULT)) {
				reader.game.setOutcome(GameOutcome.win_black);
			} else if (token.equals(PgnExporter.DRAW_RESULT)) {
				reader.game.setOutcome(GameOutcome.draw);
			}
			reader.endMove(false);
		} else if (!token.equals(PgnExporter.CLOCK_TAG)) {
			int digits = 0;
			while (digits < token.length() && Character.isDigit(token.charAt(digits))) {
				digits++;
			}
			int dots = digits;
			while (dots < token.length() && token.charAt(dots) == PgnExporter.DOT) {
				dots++;
			}
			if (digits > 0 && dots > digits) {
				if (moveList) {
					// "5." is White's turn of move 5 and "5..." Black's.
					try {
						reader.depth = (Integer.parseInt(token.substring(0, digits)) - 1) * 2 + (dots - digits > 1 ? 1 : 0);
					} catch (NumberFormatException e) {
						throw new MoveParseException(reader, token);
					}
				}
				token = token.substring(dots);
			}
			if (token.length() > 0) {
				if (!moveList || !token.equalsIgnoreCase(MoveListFormat.clearCommand)) {
					reader.prepareGameStart();
				}
				if (!moveList || !(token.equalsIgnoreCase(MoveListFormat.clearCommand) || token.startsWith(MoveListFormat.castlingPrefix)
						|| token.startsWith(MoveListFormat.epPrefix) || token.startsWith(MoveListFormat.halfmovePrefix))) {
					token = clean(token);
				}
				moveParser.parse(reader, token);
			}
		}
		reader.buffer.setLength(0);
		return next;
	}

	private static boolean isResult(String token) {
		return token.equals(PgnExporter.WHITE_WIN_RESULT) || token.equals(PgnExporter.BLACK_WIN_RESULT)
				|| token.equals(PgnExporter.DRAW_RESULT) || token.equals(PgnExporter.UNKNOWN_RESULT);
	}

	/**
	 * Drops the capture, check and mate signs, which the move parsers do not read.
	 */
	private static String clean(String move) {
		final StringBuilder out = new StringBuilder();
		for (int i = 0; i < move.length(); i++) {
			final char c = move.charAt(i);
			if (c != PgnExporter.CAPTURE_SIGN && c != PgnExporter.CHECK_SIGN && c != PgnExporter.MATE_SIGN) {
				out.append(c);
			}
		}
		return out.toString();
	}

	private static int count(CharSequence text, char c) {
		int n = 0;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == c) {
				n++;
			}
		}
		return n;
	}

	/**
	 * Puts the first game read from a start position tag in place of the game's commands, keeping
	 * its tags; the turn follows the position.
	 */
	private static void setStart(PgnReader reader, List games) {
		if (!games.isEmpty()) {
			reader.game.restoreState((GameRecord) games.get(0), true, false);
			reader.depth = reader.game.getFullMoveNumber();
		}
	}

	/**
	 * The settings fillHeaders writes as tags: the variant, the round, the players and the time
	 * control. A value that does not read as the writer writes it leaves the setting as it is.
	 */
	private static void applySetting(PgnReader reader, String key, String value) {
		ClockSettings settings = reader.game.getSavedPosition();
		if (settings == null) {
			return;
		}
		if (PgnTags.EVENT.equals(key)) {
			GameVariant variant = GameVariant.findByName(value);
			if (variant != null) {
				settings = settings.withVariant(variant);
			}
		} else if (PgnTags.WHITE.equals(key)) {
			settings = settings.withWhiteSource(PgnExporter.parsePlayerType(value));
		} else if (PgnTags.BLACK.equals(key)) {
			settings = settings.withBlackSource(PgnExporter.parsePlayerType(value));
		} else if (PgnTags.ROUND.equals(key) && value.matches("\\d+")) {
			settings = settings.withExtra(Integer.parseInt(value));
		} else if (PgnTags.TIME_CONTROL.equals(key)) {
			final int separator = value.indexOf(ResultSeparators.SLASH_SEPARATOR);
			if (ResultSeparators.NO_VALUE.equals(value)) {
				settings = settings.withValue(-1);
			} else if (separator > 0 && value.substring(0, separator).matches("\\d+")
					&& value.substring(separator + ResultSeparators.SLASH_SEPARATOR.length()).matches("\\d+")) {
				settings = settings.withValue(Integer.parseInt(value.substring(0, separator)))
						.withCount(Integer.parseInt(value.substring(separator + ResultSeparators.SLASH_SEPARATOR.length())));
			}
		}
		reader.game.setSavedPosition(settings);
	}

	/**
	 * Gives the last move the time of a clock comment, its hours, minutes and seconds as
	 * formatTime writes them.
	 */
	private static void setMoveTime(PgnReader reader, String clock) {
		final Matcher number = NUMBER.matcher(clock);
		final String[] parts = new String[3];
		for (int i = 0; i < parts.length; i++) {
			if (!number.find()) {
				return;
			}
			parts[i] = number.group();
		}
		final List commands = new ArrayList(reader.game.getCommands());
		if (commands.isEmpty()) {
			return;
		}
		final TaggedValue last = (TaggedValue) commands.get(commands.size() - 1);
		if (last.getKey() == GameCommandType.MOVE) {
			final MoveSpec move = (MoveSpec) last.getValue();
			final int time = PgnExporter.parseTime(parts[0], parts[1], parts[2]);
			commands.set(commands.size() - 1,
					new TaggedValue(GameCommandType.MOVE, move.withPlyAndSide(time, reader.game.getSideToMove().opposite())));
			reader.game.replaceCommands(commands);
		}
	}
}
