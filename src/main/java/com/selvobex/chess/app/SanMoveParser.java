/*
 * Parses one SAN move token and applies it to the reader's game. Castling is chosen by token
 * length. Other tokens are read from the end: an optional promotion piece, the target rank and
 * file, then hint characters. Every square that fits the hints and holds a matching piece of the
 * side to move is tried until a move is accepted. Finally the reader's move number is synced.
 */
package com.selvobex.chess.app;

import java.util.Arrays;

/** PGN šachový tah (SAN) */
class SanMoveParser implements MoveParser {

	/** {@inheritDoc} */
	@Override
	public void parse(PgnReader context, String data) throws MoveParseException {
		// A token needs at least a file and a rank.
		if (data.length() < 2) {
			throw new MoveParseException(context, StringTable.decode("Am92A9dc0rf}>bM9VVF&x9{I>/9GT9d<B"));
		}
		PieceType promotionType = null;

		SideColor sideToMove = context.game.getSideToMove();
		if (data.charAt(0) == PgnExporter.CASTLE_LETTER) {
			final MoveSpec move;
			// A three-character castling token is kingside; any other length counts as queenside.
			if (data.length() == 3) {
				move = sideToMove.getKingsideCastle();
			} else {
				move = sideToMove.getQueensideCastle();
			}
			MoveError problem = context.game.applyMove(move);
			if (problem != null) {
				throw new MoveParseException(context, StringTable.decode("Mi&9/f{O<8qIM9dQo/oTMBRT<rqdV8MTrr9i<qN--"));
			}
		} else {
			int offset = 1;
			// binarySearch requires PieceType.LETTERS to be sorted, and its index is reused in the
			// parallel SEARCH_ORDER array.
			final int promotionPieceIndex = Arrays.binarySearch(PieceType.LETTERS, data.charAt(data.length() - offset));
			// For "e8=Q" the offset becomes 3 and for "e8Q" it becomes 2, so in both cases the
			// target is read from '8' and 'e'.
			boolean isPromotion = (data.charAt(data.length() - offset - 1) == PgnExporter.PROMOTION_SIGN);
			if (isPromotion || (promotionPieceIndex >= 0)) {
				if (promotionPieceIndex < 0) {
					throw new MoveParseException(context, StringTable.decode("=/JIPJBQ@Jo--") + Arrays.asList(PieceType.LETTERS) + StringTable.decode("=M{}S2{}20{}0iR--"));
				}
				promotionType = PieceType.SEARCH_ORDER[promotionPieceIndex];
				offset += isPromotion ? 2 : 1;
			}
			final int targetRank = SquareIndex.rankIndex(data.charAt(data.length() - (offset++)));
			final int targetFile = SquareIndex.fileIndex(data.charAt(data.length() - (offset++)));
			int hintFile = -1;
			int hintRank = -1;
			PieceType hintPiece = PieceType.pawn;
			// The remaining characters are read right to left. Each is tried as a file letter
			// first, then a piece letter, then a rank digit, so a lowercase file letter wins over
			// a piece letter.
			for (; data.length() >= offset; offset++) {
				final char c = data.charAt(data.length() - offset);
				final int fileIndex = Arrays.binarySearch(PgnExporter.FILE_LETTERS, c);
				if (fileIndex >= 0) {
					hintFile = fileIndex;
					continue;
				}
				final int pieceIndex = Arrays.binarySearch(PieceType.LETTERS, c);
				if (pieceIndex >= 0) {
					hintPiece = PieceType.SEARCH_ORDER[pieceIndex];
					continue;
				}
				final int rankIndex = Arrays.binarySearch(PgnExporter.RANK_DIGITS, c);
				if (rankIndex >= 0) {
					// Rank digits are stored in reverse; for example, '1' becomes 7 and '8'
					// becomes 0.
					hintRank = 7 - rankIndex;
					continue;
				}
				throw new MoveParseException(context, StringTable.decode("=OFuJB9MJTM9JToMq/firoFT9T{m8/Fk8r{8VTQZ8bR--") + data + StringTable.decode("=iN--"));
			}

			boolean found = false;
			MoveError problem = null;

			// Candidates are tried file by file, then rank by rank, and the first move applyMove
			// accepts ends both loops.
			for (int hintFileIndex = 0; hintFileIndex < 8 && !found; hintFileIndex++) {
				if ((hintFile != -1) && (hintFile != hintFileIndex)) {
					continue;
				}
				for (int hintRankIndex = 0; hintRankIndex < 8 && !found; hintRankIndex++) {
					if ((hintRank != -1) && (hintRank != hintRankIndex)) {
						continue;
					}
					Placement pieceInfo = context.game.pieceAt(hintFileIndex, hintRankIndex);
					if (pieceInfo == null) {
						continue;
					}
					if ((pieceInfo.getPiece() != hintPiece) || (pieceInfo.getSide() != sideToMove)) {
						continue;
					}
					final MoveSpec move = new MoveSpec(hintFileIndex, hintRankIndex, targetFile, targetRank, promotionType);
					problem = context.game.applyMove(move);
					if (problem == null) {
						found = true;
					}
				}
			}
			if (!found) {
				// If no square held a matching piece, the error names the token; otherwise it
				// gives the reason for the last rejected attempt.
				if (problem == null) {
					throw new MoveParseException(context, StringTable.decode("CtMdp6FknB{O9rdYnBddFfCNn") + data);
				}
				throw new MoveParseException(context, data + StringTable.decode("I5/YI") + Messages.getString(problem.toString()));
			}
		}
		// Keeps the reader's move number equal to the game's, so the next syncBoard does not
		// change the turn.
		context.depth = context.game.getFullMoveNumber();
	}

}
