package com.selvobex.chess.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Games played through InternalPlayerBoard, the board the program replays its commands into.
 */
class ModelGameTest {

	private InternalPlayerBoard game;

	@BeforeEach
	void startPosition() {
		game = new InternalPlayerBoard();
		game.reset();
	}

	/** "e2e4" as the board's coordinates: the file is the first one, rank 8 is column 0. */
	private static MoveSpec move(String text, PieceType promotion) {
		return new MoveSpec(text.charAt(0) - 'a', '8' - text.charAt(1), text.charAt(2) - 'a', '8' - text.charAt(3),
				promotion);
	}

	private void play(String... moves) {
		for (String text : moves) {
			assertNull(game.checkMove(move(text, null)), text);
		}
	}

	private Placement at(String square) {
		return game.getSquare(square.charAt(0) - 'a', '8' - square.charAt(1));
	}

	@Test
	void shortGameFollowsTheRules() {
		assertEquals(20, game.getMoves().size());
		assertEquals(SideColor.white, game.getSideToMove());
		play("e2e4", "e7e5", "g1f3");
		assertEquals(new Placement(PieceType.knight, SideColor.white), at("f3"));
		assertNull(at("g1"));
		assertEquals(SideColor.black, game.getSideToMove());
		assertEquals(GameEndReason.PRUBEH, game.getEndReason());
		// rejected moves leave the position as it was
		assertEquals(MoveError.WRONG_SIDE, game.checkMove(move("d2d4", null)));
		assertEquals(MoveError.EMPTY_ORIGIN, game.checkMove(move("e6e5", null)));
		assertEquals(MoveError.ILLEGAL_MOVE, game.checkMove(move("e5e4", null)));
		assertEquals(MoveError.INVALID_INPUT, game.checkMove(MoveSpec.NONE));
		assertEquals(new Placement(PieceType.pawn, SideColor.black), at("e5"));
		assertEquals(SideColor.black, game.getSideToMove());
	}

	@Test
	void castlingMovesKingAndRookAndEndsTheRights() {
		play("e2e4", "e7e5", "g1f3", "b8c6", "f1c4", "g8f6");
		assertTrue(game.getCastlingRights().canWhiteKingside());
		assertNull(game.checkMove(SideColor.white.getKingsideCastle()));
		assertEquals(new Placement(PieceType.king, SideColor.white), at("g1"));
		assertEquals(new Placement(PieceType.rook, SideColor.white), at("f1"));
		assertNull(at("h1"));
		CastlingRights rights = game.getCastlingRights();
		assertFalse(rights.canWhiteKingside() || rights.canWhiteQueenside());
		assertTrue(rights.canBlackKingside() && rights.canBlackQueenside());
	}

	@Test
	void castlingThroughAnAttackedSquareIsRefused() {
		// the black bishop on a6 attacks f1, which the king would cross
		play("e2e3", "b7b6", "g2g3", "c8a6", "g1f3", "h7h5", "f1g2", "h5h4");
		assertNotNull(game.checkMove(move("e1g1", null)));
		assertEquals(new Placement(PieceType.king, SideColor.white), at("e1"));
	}

	@Test
	void enPassantCapturesThePawnBeside() {
		play("e2e4", "a7a6", "e4e5", "d7d5");
		assertEquals(Squares.squareIndex(3, 2), game.getEnPassantSquare());
		play("e5d6");
		assertEquals(new Placement(PieceType.pawn, SideColor.white), at("d6"));
		assertNull(at("d5"));
		assertNull(at("e5"));
	}

	@Test
	void promotionAsksForThePiece() {
		play("h2h4", "g7g5", "h4g5", "h7h6", "g5h6", "g8f6", "h6h7", "h8g8");
		assertEquals(MoveError.SELECT_PROMOTION, game.checkMove(move("h7h8", null)));
		assertNull(game.checkMove(move("h7h8", PieceType.queen)));
		assertEquals(new Placement(PieceType.queen, SideColor.white), at("h8"));
	}

	/** The engine's king-placement score of the queen that White's a-pawn becomes on a8. */
	private int promotedQueenScore(String... whiteKingMoves) {
		game.state.setListeners(new GameListener[] { new PositionEvaluator(game.state) });
		play("a2a4", "b7b5", "a4b5", "a7a6", "b5a6", "c8b7", "a6b7", "b8c6", "e2e3", "g8f6");
		play(whiteKingMoves);
		assertNull(game.checkMove(move("b7a8", PieceType.queen)));
		return game.state.pieceScores[game.state.squareToPiece[ChessConverter.toMove(move("b7a8", null)).getTo().getIndex()]];
	}

	@Test
	void promotedPieceIsScoredByItsDistanceToTheOpposingKing() {
		int ownKingOnE1 = promotedQueenScore();
		startPosition();
		assertEquals(ownKingOnE1, promotedQueenScore("e1e2", "f6g8", "e2d3", "g8f6"));
	}

	@Test
	void mateAndStalemateEndTheGame() {
		play("f2f3", "e7e5", "g2g4", "d8h4");
		assertEquals(GameEndReason.MAT, game.getEndReason());
		assertTrue(game.isInCheck());
		assertTrue(game.getMoves().isEmpty());

		game.reset();
		play("e2e3", "a7a5", "d1h5", "a8a6", "h5a5", "h7h5", "h2h4", "a6h6", "a5c7", "f7f6", "c7d7", "e8f7",
				"d7b7", "d8d3", "b7b8", "d3h7", "b8c8", "f7g6", "c8e6");
		assertEquals(GameEndReason.PAT, game.getEndReason());
		assertFalse(game.isInCheck());
	}

	@Test
	void drawRules() {
		play("g1f3", "g8f6", "f3g1", "f6g8", "g1f3", "g8f6", "f3g1", "f6g8");
		assertEquals(GameEndReason.TROJ, game.getEndReason());

		// a clock of 99 plies, as a position read with it, reaches the fifty-move rule in one move
		game.reset();
		game.setHalfmoveClock(99);
		play("g1f3");
		assertEquals(GameEndReason.FIFTY_MOVE_RULE, game.getEndReason());
		// the clock read counts only until the first pawn move: ten plies after it are no draw
		game.reset();
		game.setHalfmoveClock(90);
		play("e2e4", "g8f6", "g1f3", "b8c6", "b1c3", "a8b8", "a1b1", "b8a8", "b1a1", "f6g8", "f3g1");
		assertEquals(GameEndReason.PRUBEH, game.getEndReason());

		// a board edit: every piece but the kings is taken off the board
		game.reset();
		for (int file = 0; file < 8; file++) {
			for (int column : new int[] { 0, 1, 6, 7 }) {
				if (file != 4 || column == 1 || column == 6) {
					assertNull(game.makeMove(new MoveSpec(file, column, 0, 8, null)));
				}
			}
		}
		assertEquals(GameEndReason.MALOMAT, game.getEndReason());
	}

	@Test
	void boardEditsTakeAndPlaceReservePieces() {
		// taken off the board, the queen waits in white's reserve column, at the row of its slot
		assertNull(game.makeMove(new MoveSpec(3, 7, 0, 8, null)));
		assertNull(at("d1"));
		Placement queen = new Placement(PieceType.queen, SideColor.white);
		assertEquals(queen, game.getSquare(14, SideColor.white.getPromotionRank()));
		assertNull(game.makeMove(new MoveSpec(14, SideColor.white.getPromotionRank(), 3, 4, null)));
		assertEquals(queen, at("d4"));
		assertNull(game.getSquare(14, SideColor.white.getPromotionRank()));
	}

	@Test
	void undoRestoresThePosition() {
		play("e2e4", "d7d5", "e4d5");
		game.undoMove();
		assertEquals(new Placement(PieceType.pawn, SideColor.black), at("d5"));
		assertEquals(new Placement(PieceType.pawn, SideColor.white), at("e4"));
		assertEquals(SideColor.white, game.getSideToMove());
		assertEquals(31, game.getMoves().size());

		play("g1f3", "g8f6", "f1e2", "e7e6", "e1g1");
		game.undoMove();
		assertEquals(new Placement(PieceType.king, SideColor.white), at("e1"));
		assertEquals(new Placement(PieceType.rook, SideColor.white), at("h1"));
		assertTrue(game.getCastlingRights().canWhiteKingside());
	}
}
