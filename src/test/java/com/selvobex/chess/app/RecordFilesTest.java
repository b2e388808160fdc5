package com.selvobex.chess.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Game files: a game written as PGN, a position as FEN and a game as a move list, each read back
 * by the reader of the same format.
 */
class RecordFilesTest {

	private static Settings2 settings;

	@BeforeAll
	static void loadSettings() {
		System.setProperty("java.awt.headless", "true");
		settings = new Settings2();
	}

	/** "e2e4" as the board's coordinates: the file is the first one, rank 8 is column 0. */
	private static MoveSpec move(String text) {
		return new MoveSpec(text.charAt(0) - 'a', '8' - text.charAt(1), text.charAt(2) - 'a', '8' - text.charAt(3), null);
	}

	/** A new game with the given moves played. */
	private static NotationGame play(String... moves) {
		NotationGame game = NotationGame.create(settings, null);
		game.newGame();
		for (String text : moves) {
			assertEquals(null, game.applyMove(move(text)), text);
		}
		return game;
	}

	/** The commands of a game as text: kind, squares, promotion, clock time, or the value set. */
	private static List<String> commands(GameRecord state) {
		List<String> out = new ArrayList<>();
		for (Object item : state.getMoveList()) {
			TaggedValue command = (TaggedValue) item;
			Object value = command.getValue();
			if (value instanceof MoveSpec) {
				MoveSpec m = (MoveSpec) value;
				value = m.fromRow + "," + m.fromCol + "-" + m.toRow + "," + m.toCol + " " + m.promotion + " " + m.ply;
			} else if (value instanceof CastlingRights) {
				CastlingRights r = (CastlingRights) value;
				value = r.canWhiteKingside() + " " + r.canWhiteQueenside() + " " + r.canBlackKingside() + " "
						+ r.canBlackQueenside();
			}
			out.add(command.getKey() + " " + value);
		}
		return out;
	}

	private static NotationGame view(GameRecord state) {
		NotationGame game = NotationGame.create(settings, null);
		game.restoreState(state, false, true);
		return game;
	}

	@Test
	void gameWrittenAsPgnReadsBackToTheSameMovesClocksAndResult(@TempDir Path dir) throws Exception {
		NotationGame game = NotationGame.create(settings, null);
		// 40 moves in 300 seconds, round 3, against the computer: the settings kept in the tags
		game.setSavedPosition(new ClockSettings(GameVariant.CLASSIC, 40, 40, 300, PlayerType.LocalUser,
				PlayerType.LocalMachine).withExtra(3));
		game.newGame();
		int clock = 300;
		for (String text : new String[] { "e2e4", "e7e5", "g1f3", "b8c6", "f1c4", "g8f6", "e1g1", "f6e4" }) {
			assertEquals(null, game.applyMove(move(text).withPlyAndSide(clock--, game.getSideToMove())));
		}
		game.setOutcome(GameOutcome.draw);
		GameRecord written = game.createState();
		File file = dir.resolve("game.pgn").toFile();
		PgnExporter.getInstance().write(file, settings, written, 0);

		List games = PgnExporter.getInstance().read(file, settings);
		assertEquals(1, games.size());
		GameRecord read = (GameRecord) games.get(0);
		assertEquals(commands(written), commands(read));
		assertEquals(GameOutcome.draw, read.getStatus());
		assertEquals(PgnExporter.DRAW_RESULT, read.getAttributeMap().get(PgnTags.RESULT));
		assertEquals(written.getSettings(), read.getSettings());
		// written again, the game gives the same file
		assertEquals(PgnExporter.getInstance().toPgn(settings, written, true),
				PgnExporter.getInstance().toPgn(settings, read, true));
	}

	@Test
	void pgnWithSeveralGamesAndAStartPositionReadsEachGame() throws Exception {
		GameRecord mate = play("f2f3", "e7e5", "g2g4", "d8h4").createState();
		// a game from a set-up position, which the writer keeps in tags
		NotationGame setUp = NotationGame.create(settings, null);
		setUp.restoreState((GameRecord) FenFormat.getInstance()
				.readString(FenFormat.getInstance().toFen(settings, play("e2e4", "e7e5").createState()), settings).get(0),
				false, true);
		assertEquals(null, setUp.applyMove(move("g1f3")));
		GameRecord fromPosition = setUp.createState();
		PgnExporter pgn = PgnExporter.getInstance();
		String text = pgn.toPgn(settings, mate, true) + "\n\n" + pgn.toPgn(settings, fromPosition, true);

		List games = GameFileReader.readString(text, settings, ParseStages.MEZI_TAHY, new SanMoveParser());
		assertEquals(2, games.size());
		assertEquals(commands(mate), commands((GameRecord) games.get(0)));
		assertEquals(GameOutcome.win_black, ((GameRecord) games.get(0)).getStatus());
		assertEquals(commands(fromPosition), commands((GameRecord) games.get(1)));
		assertEquals(fromPosition.getSelectedIndex(), ((GameRecord) games.get(1)).getSelectedIndex());
	}

	@Test
	void startPositionAsFenReadsBackToTheStartPosition(@TempDir Path dir) throws Exception {
		NotationGame start = play();
		File file = dir.resolve("start.fen").toFile();
		FenFormat.getInstance().write(file, settings, start.createState(), 0);

		List positions = FenFormat.getInstance().read(file, settings);
		assertEquals(1, positions.size());
		NotationGame read = view((GameRecord) positions.get(0));
		for (int file1 = 0; file1 < 8; file1++) {
			for (int rank = 0; rank < 8; rank++) {
				assertEquals(start.pieceAt(file1, rank), read.pieceAt(file1, rank));
			}
		}
		assertEquals(SideColor.white, read.getSideToMove());
		CastlingRights rights = read.getCastlingRights();
		assertTrue(rights.canWhiteKingside() && rights.canWhiteQueenside() && rights.canBlackKingside()
				&& rights.canBlackQueenside());
		assertEquals(Squares.NO_SQUARE, read.getEnPassantSquare());
		assertEquals(FenFormat.getInstance().toFen(settings, start.createState()),
				FenFormat.getInstance().toFen(settings, read.createState()));
	}

	@Test
	void fenKeepsCastlingRightsEnPassantAndTurn() throws Exception {
		// White's king has moved; Black's pawn has just jumped to d5, beside White's on e5.
		NotationGame game = play("e2e4", "a7a6", "e1e2", "a6a5", "e4e5", "d7d5");
		String fen = FenFormat.getInstance().toFen(settings, game.createState());

		NotationGame read = view((GameRecord) FenFormat.getInstance().readString(fen, settings).get(0));
		CastlingRights rights = read.getCastlingRights();
		assertFalse(rights.canWhiteKingside() || rights.canWhiteQueenside());
		assertTrue(rights.canBlackKingside() && rights.canBlackQueenside());
		assertEquals(game.getEnPassantSquare(), read.getEnPassantSquare());
		assertEquals(SideColor.white, read.getSideToMove());
		assertEquals(game.getFullMoveNumber(), read.getFullMoveNumber());
		assertEquals(fen, FenFormat.getInstance().toFen(settings, read.createState()));
		// the en passant capture is possible in the position read
		assertEquals(null, read.applyMove(move("e5d6")));
		assertEquals(null, read.pieceAt(3, 3));
	}

	@Test
	void fenHalfmoveClockCountsUntilThePawnMoveThatResetsIt() throws Exception {
		String fen = "4k3/4p3/8/8/8/8/4P3/4K3 w - - 99 60";
		NotationGame kingMoves = view((GameRecord) FenFormat.getInstance().readString(fen, settings).get(0));
		assertEquals(null, kingMoves.applyMove(move("e1d1")));
		assertEquals(GameEndReason.FIFTY_MOVE_RULE, kingMoves.getResult());

		NotationGame pawnMoves = view((GameRecord) FenFormat.getInstance().readString(fen, settings).get(0));
		assertEquals(null, pawnMoves.applyMove(move("e2e4")));
		assertEquals(null, pawnMoves.applyMove(move("e8d8")));
		assertEquals(GameEndReason.PRUBEH, pawnMoves.getResult());
	}

	@Test
	void moveListWithTurnCastlingEnPassantAndHalfmovePrefixesIsRead() throws Exception {
		NotationGame game = play("e2e4", "d7d5", "e4e5", "f7f5");
		game.setCastlingRights(new CastlingRights(true, false, false, true));
		int enPassant = game.getEnPassantSquare();
		game.setEnPassant(Squares.rowOf(enPassant), Squares.columnOf(enPassant));
		game.setHalfmoveClock(3);
		game.setPlayerTurn(game.getFullMoveNumber() + 2);
		assertEquals(null, game.applyMove(move("e5f6")));
		GameRecord written = game.createState();
		String list = MoveListFormat.getInstance().toPgn(settings, written, false);

		List games = MoveListFormat.getInstance().readString(list, settings);
		assertEquals(1, games.size());
		GameRecord read = (GameRecord) games.get(0);
		assertEquals(commands(written), commands(read));
		NotationGame replayed = view(read);
		assertEquals(game.getCastlingRights().canWhiteKingside(), replayed.getCastlingRights().canWhiteKingside());
		assertEquals(new Placement(PieceType.pawn, SideColor.white), replayed.pieceAt(5, 2));
	}

	@Test
	void malformedFilesGiveMoveParseException() throws Exception {
		PgnExporter pgn = PgnExporter.getInstance();
		// a king move of three squares
		assertThrows(MoveParseException.class,
				() -> GameFileReader.readString("1. e4 e5 2. Ke3", settings, ParseStages.MEZI_TAHY, new SanMoveParser()));
		// a tag that is never closed
		assertThrows(MoveParseException.class,
				() -> GameFileReader.readString("[" + PgnTags.EVENT + " \"x", settings, ParseStages.MEZI_TAHY, new SanMoveParser()));
		String fen = FenFormat.getInstance().toFen(settings, play().createState());
		// a letter that is no piece, and a halfmove clock that is no number
		assertThrows(MoveParseException.class, () -> FenFormat.getInstance().readString(fen.replaceFirst("/", "/X"), settings));
		String[] fields = fen.split(FenFormat.fieldSeparator);
		fields[4] = "z";
		assertThrows(MoveParseException.class,
				() -> FenFormat.getInstance().readString(String.join(FenFormat.fieldSeparator, fields), settings));
	}
}
