package com.selvobex.chess.app;

import java.util.Arrays;

class MoveListLineParser extends SanMoveParser {
	@Override
	public void parse(PgnReader parser, String token) throws MoveParseException {
		// make sure the game is synchronised
		parser.syncBoard();
		if (token.equalsIgnoreCase(MoveListFormat.clearCommand)) {
			parser.game.clearGame();
		} else if (token.startsWith(MoveListFormat.castlingPrefix)) {
			CastlingRights rights = FenFormat.parseCastling(
				token.substring (MoveListFormat.castlingPrefix.length()));
			parser.game.setCastlingRights (rights);
		} else if (token.startsWith(MoveListFormat.epPrefix)) {
			FenFormat.parseEnPassant(token.substring (MoveListFormat.epPrefix.length()),
				parser);
		} else if (token.startsWith (MoveListFormat.halfmovePrefix)) {
			String suffix = token.substring (MoveListFormat.halfmovePrefix.length());
			int clock;
			try {
				clock = Integer.parseInt (suffix);
			} catch (NumberFormatException nfe) {
				throw new MoveParseException (parser,
					StringTable.decode("o7FuVoFd7ToMioFd5r{8VTNMt9Fv6T{m8Td8rrFi96z--"));
			}
			parser.game.setHalfmoveClock (clock);
		} else if (token.indexOf ('-') == 2) {
			if (token.length() < 5) {
				throw new MoveParseException (parser,
					StringTable.decode("diqF1/FdOo6vt1&{7rDGtTqci1&c81&R3Tq3U/F}RrrGtTqcibo--"));
			}
			parser.prepareGameStart();
			int fromFile = SquareIndex.fileIndex(token.charAt(0));
			int fromRank = SquareIndex.rankIndex(token.charAt(1));
			int toFile = SquareIndex.fileIndex(token.charAt(3));
			int toRank = SquareIndex.rankIndex(token.charAt(4));
			PieceType promotion = null;
			// Only a seven-character token has a promotion symbol, at index 6; index 5 is not
			// read. An unknown symbol makes indexOf return -1, and the array access then throws.
			if (token.length() == 7) {
				// suffix shows promotion
				promotion = PieceType.valuesCopy() [Arrays.asList(PgnExporter.PIECE_SYMBOLS)
					.indexOf (token.substring(6, 7))];
			}
			MoveSpec parsed = new MoveSpec (fromFile, fromRank, toFile, toRank, promotion);
			MoveError result = parser.game.applyEditMove (parsed);
			// assume default promotion
			if (result == MoveError.SELECT_PROMOTION) {
				parsed = new MoveSpec (fromFile, fromRank, toFile, toRank, PieceType.queen);
				result = parser.game.applyEditMove (parsed);
			}
			// handle an invalid move
			if (result != null && result != MoveError.INVALID_INPUT) {
				throw new MoveParseException (parser, token + StringTable.decode("/5/YI") +
					Messages.getString (result.toString()));
			}
		} else {
			// not a special command or an edit move in xy-xy format
			// So, try parsing it as a SAN move.
			super.parse (parser, token);
		}
	}
}
