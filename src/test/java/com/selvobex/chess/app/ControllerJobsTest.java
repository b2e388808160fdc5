package com.selvobex.chess.app;

import static com.selvobex.chess.app.ControllerStartTest.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.event.WindowEvent;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.Clip;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The controller's jobs as the menus and the board call them: new game, moves, stepping through
 * the game, taking back, the computer's answer.
 */
class ControllerJobsTest {

	/** Untimed, human against human. */
	private static final ClockSettings HUMANS =
			new ClockSettings(GameVariant.CLASSIC, -1, -1, 0, PlayerType.LocalUser, PlayerType.LocalUser);

	private static final Placement WHITE_PAWN = new Placement(PieceType.pawn, SideColor.white);
	private static final Placement BLACK_PAWN = new Placement(PieceType.pawn, SideColor.black);

	/** A move between squares given as file and rank index (rank 7 is white's back rank). */
	private static MoveSpec move(int fromFile, int fromRank, int toFile, int toRank) {
		return new MoveSpec(fromFile, fromRank, toFile, toRank, null);
	}

	private static ChessController startHumanGame() throws Exception {
		ChessController controller = ControllerStartTest.start();
		onEdt(() -> controller.setupGame(HUMANS, SideColor.white));
		return controller;
	}

	@Test
	void newGameStartsAgainFromTheStartPosition() throws Exception {
		ChessController controller = startHumanGame();
		TimedGame game = controller.getGame();
		onEdt(() -> controller.handleMove(move(4, 6, 4, 4)));
		assertEquals(WHITE_PAWN, game.pieceAt(4, 4));
		onEdt(() -> controller.setupGame(HUMANS, SideColor.white));
		assertEquals(WHITE_PAWN, game.pieceAt(4, 6));
		assertNull(game.pieceAt(4, 4));
		assertEquals(SideColor.white, game.getSideToMove());
	}

	@Test
	void userMoveIsPlayedAndWrongMovesAreRefused() throws Exception {
		ChessController controller = startHumanGame();
		TimedGame game = controller.getGame();
		onEdt(() -> controller.handleMove(move(4, 6, 4, 4)));
		assertEquals(WHITE_PAWN, game.pieceAt(4, 4));
		assertNull(game.pieceAt(4, 6));
		assertEquals(SideColor.black, game.getSideToMove());
		// White's pawn again on black's turn, then a pawn jump of four ranks: both refused.
		onEdt(() -> controller.handleMove(move(4, 4, 4, 3)));
		onEdt(() -> controller.handleMove(move(3, 1, 3, 5)));
		assertEquals(WHITE_PAWN, game.pieceAt(4, 4));
		assertEquals(BLACK_PAWN, game.pieceAt(3, 1));
		assertEquals(SideColor.black, game.getSideToMove());
	}

	@Test
	void steppingBackAndForwardShowsEarlierPositions() throws Exception {
		ChessController controller = startHumanGame();
		TimedGame game = controller.getGame();
		onEdt(() -> controller.handleMove(move(4, 6, 4, 4)));
		int afterFirst = game.getCursor();
		onEdt(() -> controller.handleMove(move(4, 1, 4, 3)));
		int afterSecond = game.getCursor();
		onEdt(() -> controller.selectMove(afterFirst));
		assertNull(game.pieceAt(4, 3));
		assertEquals(BLACK_PAWN, game.pieceAt(4, 1));
		assertEquals(SideColor.black, game.getSideToMove());
		onEdt(() -> controller.selectMove(afterSecond));
		assertEquals(BLACK_PAWN, game.pieceAt(4, 3));
		assertEquals(SideColor.white, game.getSideToMove());
	}

	@Test
	void takingBackIsRefusedInTheFreeVersion() throws Exception {
		ChessController controller = startHumanGame();
		TimedGame game = controller.getGame();
		onEdt(() -> controller.handleMove(move(4, 6, 4, 4)));
		int cursor = game.getCursor();
		onEdt(controller::stepBackward);
		assertEquals(cursor, game.getCursor());
		assertEquals(WHITE_PAWN, game.pieceAt(4, 4));
	}

	@Test
	void computerAnswersTheUsersMove() throws Exception {
		ChessController controller = ControllerStartTest.start();
		TimedGame game = controller.getGame();
		ClockSettings userAgainstComputer =
				new ClockSettings(GameVariant.CLASSIC, -1, -1, 0, PlayerType.LocalUser, PlayerType.LocalMachine);
		onEdt(() -> controller.setupGame(userAgainstComputer, SideColor.white));
		onEdt(() -> controller.handleMove(move(4, 6, 4, 4)));
		// The driver starts the engine for black and plays its move once the search has ended.
		for (int i = 0; i < 600 && game.getSideToMove() != SideColor.white; i++) {
			Thread.sleep(100);
		}
		assertEquals(SideColor.white, game.getSideToMove());
		assertEquals(WHITE_PAWN, game.pieceAt(4, 4));
	}

	/** Fool's mate: white f3 and g4, black e5 and Qh4. */
	private static void foolsMate(ChessController controller) throws Exception {
		for (MoveSpec m : new MoveSpec[] { move(5, 6, 5, 5), move(4, 1, 4, 3), move(6, 6, 6, 4), move(3, 0, 7, 4) }) {
			onEdt(() -> controller.handleMove(m));
		}
	}

	/**
	 * After fool's mate, a close request (the window's close button, the exit item) takes the
	 * saving way: the program ends with status 0, its state saved, the session's start cleared and
	 * the game kept. The exit ends the JVM, so the program runs in one of its own, and a second one
	 * reads what it stored.
	 */
	@Test
	void closingAfterMateSavesTheStateAndEndsNormally(@TempDir Path dir) throws Exception {
		assumeTrue(System.getenv("DISPLAY") != null, "needs a display (Xvfb)");
		assertEquals(0, runAlone(dir));
		assertEquals(0, runAlone(dir, "stored"));
	}

	private static int runAlone(Path dir, String... args) throws Exception {
		List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), ControllerJobsTest.class.getName()));
		command.addAll(List.of(args));
		Process process = new ProcessBuilder(command).directory(dir.toFile()).inheritIO().start();
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		return process.exitValue();
	}

	/** The program for {@link #closingAfterMateSavesTheStateAndEndsNormally}. */
	public static void main(String[] args) throws Exception {
		if (args.length > 0) {
			Settings2 stored = new SafeSettings();
			System.exit(stored.getInt(SettingKeys.SETTINGS_VERSION) == 5 && stored.getLong(SettingKeys.SESSION_START) == 0
					&& ChessController.startupFile.exists()
					&& Files.readString(ChessController.startupFile.toPath()).contains("Qh4") ? 0 : 3);
		}
		DialogsQueueTest.launch();
		ChessController controller = DialogsQueueTest.controller;
		onEdt(() -> controller.setupGame(HUMANS, SideColor.white));
		foolsMate(controller);
		// Once quitting is set, the driver may end the process at any moment: a game file written
		// after that counts as lost.
		for (int i = 0; i < ChessController.fileFormats.length; i++) {
			GameFormat format = ChessController.fileFormats[i];
			ChessController.fileFormats[i] = (GameFormat) Proxy.newProxyInstance(GameFormat.class.getClassLoader(),
					new Class<?>[] { GameFormat.class }, (proxy, method, a) -> method.getName().equals("write")
							&& controller.quitting ? null : method.invoke(format, a));
		}
		// the result dialog closed, then the window's close button
		DialogsQueueTest.closeAll();
		MainFrame frame = DialogsQueueTest.frame;
		onEdt(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		Thread.sleep(30000);
		System.exit(4);
	}

	/**
	 * With sounds on, a new game, a refused move, a paid item's notice and the user's win each play
	 * their clip; the clips, not shipped, are stood in for by ones that record their start.
	 */
	@Test
	void gameEventsPlayTheirSounds() throws Exception {
		List<String> played = new CopyOnWriteArrayList<>();
		for (String name : List.of(SoundPlayer.SOUND_GAME_START, SoundPlayer.SOUND_ILLEGAL, SoundPlayer.SOUND_NOTIFY,
				SoundPlayer.SOUND_WIN, SoundPlayer.SOUND_DRAW, SoundPlayer.SOUND_GAME_END)) {
			SoundPlayer.clips.put(name, Proxy.newProxyInstance(Clip.class.getClassLoader(), new Class<?>[] { Clip.class },
					(clip, method, args) -> {
						if (method.getName().equals("start")) {
							played.add(name);
						}
						return null;
					}));
		}
		ChessController controller = ControllerStartTest.start();
		Settings2 settings = controller.getSettings();
		String before = settings.getString(SettingKeys.SOUND_MODE);
		try {
			onEdt(() -> settings.set(SettingKeys.SOUND_MODE, DefaultNames.DEFAULT_NAME));
			onEdt(() -> controller.setupGame(HUMANS, SideColor.black));
			onEdt(() -> controller.handleMove(move(4, 6, 4, 3)));
			onEdt(controller::exportPgn);
			foolsMate(controller);
			for (int i = 0; i < 50 && played.size() < 4; i++) {
				Thread.sleep(100);
			}
			assertEquals(List.of(SoundPlayer.SOUND_GAME_START, SoundPlayer.SOUND_ILLEGAL, SoundPlayer.SOUND_NOTIFY,
					SoundPlayer.SOUND_WIN), played);
		} finally {
			onEdt(() -> settings.set(SettingKeys.SOUND_MODE, before));
		}
	}

	@Test
	void clockRunsDownAndTheGameIsLostOnTime() throws Exception {
		ChessController controller = ControllerStartTest.start();
		TimedGame game = controller.getGame();
		// One second for each side; the clocks run from the first full move on.
		ClockSettings blitz = new ClockSettings(GameVariant.CLASSIC, 1, 1, 0, PlayerType.LocalUser, PlayerType.LocalUser);
		onEdt(() -> controller.setupGame(blitz, SideColor.white));
		onEdt(() -> controller.handleMove(move(4, 6, 4, 4)));
		onEdt(() -> controller.handleMove(move(4, 1, 4, 3)));
		for (int i = 0; i < 50 && game.getEndOutcome() == null; i++) {
			Thread.sleep(100);
		}
		assertEquals(GameOutcome.win_black, game.getEndOutcome());
	}
}
