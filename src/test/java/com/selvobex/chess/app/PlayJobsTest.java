package com.selvobex.chess.app;

import static com.selvobex.chess.app.ControllerStartTest.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/**
 * Playing jobs through the controller as the program creates it: the computer's turn with its
 * thinking shown, the advisor's hint, stopping the engine, the new-game presets, restart, players
 * per colour, engine levels, the threats overlay and the end of the game.
 */
class PlayJobsTest {

	private static ChessController controller;

	private static ClockSettings untimed(PlayerType white, PlayerType black) {
		return new ClockSettings(GameVariant.CLASSIC, -1, -1, 0, white, black);
	}

	/** A move given as from and to squares, e.g. "e2e4"; rank index 0 is rank 8. */
	private static MoveSpec move(String m) {
		return new MoveSpec(m.charAt(0) - 'a', '8' - m.charAt(1), m.charAt(2) - 'a', '8' - m.charAt(3), null);
	}

	private static void play(String... moves) throws Exception {
		for (String m : moves) {
			onEdt(() -> controller.handleMove(move(m)));
		}
	}

	/** Polls the condition on the event thread for up to 20 seconds. */
	private static boolean waitFor(BooleanSupplier condition) throws Exception {
		return ControllerStartTest.waitFor(condition, 400);
	}

	private static void newGame(ClockSettings setup, SideColor side) throws Exception {
		controller = ControllerStartTest.start();
		onEdt(() -> {
			controller.markFreeNoticeShown();
			controller.setupGame(setup, side);
		});
	}

	/** The computer opens for white; the side panel's progress bar shows its search. */
	@Test
	void computerThinkingIsShownAndItsMoveIsPlayed() throws Exception {
		newGame(untimed(PlayerType.LocalMachine, PlayerType.LocalUser), SideColor.black);
		// the side panel's progress bar, as GamePanel binds it
		ViewCountProvider bar = new ViewCountProvider();
		onEdt(() -> bar.bind(controller.getView().getSearchInfo()));
		assertTrue(waitFor(() -> controller.getGame().getSideToMove() == SideColor.black));
		assertTrue(bar.isVisible());
		assertTrue(controller.getView().isInputEnabled());
	}

	/** With the hint option on (showNumbers item), the advisor searches on the user's turn. */
	@Test
	void hintOptionLetsTheAdvisorSuggestALegalMove() throws Exception {
		newGame(untimed(PlayerType.LocalUser, PlayerType.LocalUser), SideColor.white);
		onEdt(() -> controller.setShowMoveCount(true));
		SearchInfo search = controller.getView().getSearchInfo();
		// the board takes the advice when the state tells of a settled advice search
		MoveSpec[] advice = new MoveSpec[1];
		search.addListener((source, arg) -> {
			if (search.isHintRequest() && search.isPlayerSettled() && !search.isStopped()) {
				advice[0] = search.getStatus();
			}
		});
		assertTrue(waitFor(() -> advice[0] != null));
		assertTrue(((List<MoveSpec>) controller.getGame().getHints()).stream().anyMatch(m -> m.samePosition(advice[0])),
				String.valueOf(advice[0]));
		onEdt(() -> controller.setShowMoveCount(false));
	}

	/** The side panel's stop button (finishTurn) stops the engine; the user moves for it. */
	@Test
	void stoppingTheEngineHandsItsMoveToTheUser() throws Exception {
		newGame(untimed(PlayerType.LocalMachine, PlayerType.LocalUser), SideColor.black);
		SearchInfo search = controller.getView().getSearchInfo();
		// a search lasts at least from one tick of the driver to the next: polled more often
		boolean[] stopped = new boolean[1];
		for (int i = 0; i < 2000 && !stopped[0]; i++) {
			onEdt(() -> {
				if (search.isThinking()) {
					controller.finishTurn();
					stopped[0] = true;
				}
			});
			Thread.sleep(5);
		}
		assertTrue(search.isStopped());
		assertTrue(controller.getView().isInputEnabled());
		play("e2e4");
		assertEquals(SideColor.black, controller.getGame().getSideToMove());
	}

	/** The side panel's "move now" button (pauseGame) lets the engine play the user's move. */
	@Test
	void moveNowLetsTheEnginePlayTheUsersMove() throws Exception {
		newGame(untimed(PlayerType.LocalUser, PlayerType.LocalMachine), SideColor.white);
		onEdt(controller::pauseGame);
		// the engine plays white's move, then the computer answers for black
		assertTrue(waitFor(() -> controller.getGame().getCursor() == 2));
		assertEquals(SideColor.white, controller.getGame().getSideToMove());
		assertTrue(controller.getView().isInputEnabled());
	}

	/** Ctrl+3 (computer against computer): the game goes on by itself. */
	@Test
	void computerAgainstComputerPresetPlaysOnByItself() throws Exception {
		newGame(untimed(PlayerType.LocalUser, PlayerType.LocalUser), SideColor.white);
		onEdt(() -> controller.setupGame(controller.getSettings().getLocalMachineConfig(), null));
		assertTrue(waitFor(() -> controller.getGame().getCursor() >= 4));
		assertFalse(controller.getView().isInputEnabled());
	}

	/**
	 * A new game of two humans waits for the user's move; Ctrl+Shift+B hands black to the
	 * computer, which answers, and Ctrl+B gives it back to the user.
	 */
	@Test
	void blackHandedToTheComputerAnswersAndBackToTheUser() throws Exception {
		newGame(untimed(PlayerType.LocalUser, PlayerType.LocalUser), SideColor.white);
		Thread.sleep(500);
		assertEquals(0, controller.getGame().getCursor());
		onEdt(() -> controller.loadGame(controller.getGame().getSavedPosition().withBlackSource(PlayerType.LocalMachine)));
		play("e2e4");
		assertTrue(waitFor(() -> controller.getGame().getSideToMove() == SideColor.white));
		onEdt(() -> controller.loadGame(controller.getGame().getSavedPosition().withBlackSource(PlayerType.LocalUser)));
		play("d2d4");
		Thread.sleep(500);
		assertEquals(SideColor.black, controller.getGame().getSideToMove());
	}

	/**
	 * Two humans after 1. e4: Ctrl+Shift+B hands black, the side to move, to the computer, which
	 * answers; Ctrl+Shift+W on white's turn makes it move for white too.
	 */
	@Test
	void sideToMoveHandedToTheComputerIsPlayedByIt() throws Exception {
		newGame(untimed(PlayerType.LocalUser, PlayerType.LocalUser), SideColor.white);
		play("e2e4");
		onEdt(() -> controller.loadGame(controller.getGame().getSavedPosition().withBlackSource(PlayerType.LocalMachine)));
		assertTrue(waitFor(() -> controller.getGame().getSideToMove() == SideColor.white));
		onEdt(() -> controller.loadGame(controller.getGame().getSavedPosition().withWhiteSource(PlayerType.LocalMachine)));
		assertTrue(waitFor(() -> controller.getGame().getCursor() >= 3));
	}

	/** Ctrl+R: the game starts again with the colours swapped, the computer now opening. */
	@Test
	void restartSwapsTheColours() throws Exception {
		newGame(untimed(PlayerType.LocalUser, PlayerType.LocalMachine), SideColor.white);
		play("e2e4");
		assertTrue(waitFor(() -> controller.getGame().getSideToMove() == SideColor.white));
		onEdt(controller::restartGame);
		assertEquals(SideColor.black, controller.getSettings().getColor(SettingKeys.USER_COLOR));
		assertEquals(PlayerType.LocalMachine, controller.getGame().getSavedPosition().getSource(SideColor.white));
		assertTrue(waitFor(() -> controller.getGame().getSideToMove() == SideColor.black));
		assertEquals(1, controller.getGame().getCursor());
	}

	/**
	 * F6 marks the squares white controls on the board (e3, not e5); F7 shows black's side. The
	 * board is built as the window builds it, without skin images.
	 */
	@Test
	void controlledSquaresAreMarkedOnTheBoard() throws Exception {
		newGame(untimed(PlayerType.LocalUser, PlayerType.LocalUser), SideColor.white);
		InteractiveBoardPanel[] board = new InteractiveBoardPanel[1];
		BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
		onEdt(() -> {
			GamePanel panel = GamePanel.create(controller, ImageCache.getInstance(controller));
			JPanel window = new JPanel(null);
			window.setSize(GamePanel.NARROW_SIZE);
			window.add(panel);
			panel.relayout();
			board[0] = panel.getBoard();
			controller.showControlledSquares(SideColor.white);
			Graphics g = image.getGraphics();
			g.setClip(0, 0, board[0].getWidth(), board[0].getHeight());
			board[0].paintComponent(g);
			g.dispose();
		});
		int square = board[0].getSquareSize();
		assertEquals(BoardBase.PLAIN_MARK, new Color(image.getRGB(4 * square + 1, 5 * square + 1)));
		assertNotEquals(BoardBase.PLAIN_MARK, new Color(image.getRGB(4 * square + 1, 3 * square + 1)));
		onEdt(() -> controller.showSideOverlay(SideColor.black));
		assertEquals(SideColor.black, board[0].hoverSide);
	}

	/**
	 * The mode menu's entries (IndexedSelectListener): a free level is stored for the computer's
	 * slot; a stronger level and the external engine are paid, refused in the free version.
	 */
	@Test
	void computerLevelIsStoredAndPaidEnginesAreRefused() throws Exception {
		newGame(untimed(PlayerType.LocalUser, PlayerType.LocalMachine), SideColor.white);
		int slot = AnalysisType.TahPocitace.getIndex();
		EngineSlot engine = controller.getSettings().getEngines()[slot];
		int before = engine.getInt(OptionKeys.MODE);
		EngineOptions level = EngineConfigs.createEngineConfig(1, before == 0 ? 1 : 0);
		Properties external = new Properties();
		external.put(OptionKeys.VARIANT, EngineNames.START_COMMAND);
		external.put(OptionKeys.COMMAND, "/usr/games/stockfish");
		external.put(OptionKeys.DEPTH, 6);
		external.put(OptionKeys.MOVE_TIME, 1);
		try {
			onEdt(() -> controller.applySettings(slot, level));
			assertEquals(level.getInt(OptionKeys.MODE), engine.getInt(OptionKeys.MODE));
			assertEquals(EngineNames.DEFAULT_COMMAND, controller.getSettings().getEngineName(slot));
			onEdt(() -> {
				controller.applySettings(slot, EngineConfigs.createEngineConfig(3, 2));
				controller.applySettings(slot, new EngineOptions(external));
			});
			assertEquals(1, engine.getInt(OptionKeys.DEPTH));
			assertEquals(EngineNames.DEFAULT_COMMAND, controller.getSettings().getEngineName(slot));
		} finally {
			onEdt(() -> controller.applySettings(slot, EngineConfigs.createEngineConfig(1, before)));
		}
	}

	/**
	 * A timed game against the computer's low level that the user loses on time moves the rating
	 * level up by one.
	 */
	@Test
	void userLosingOnTimeRaisesTheRatingLevel() throws Exception {
		newGame(new ClockSettings(GameVariant.CLASSIC, 1, 1, 0, PlayerType.LocalUser, PlayerType.LocalMachine), SideColor.white);
		Settings2 settings = controller.getSettings();
		int before = settings.getInt(SettingKeys.RATING_LEVEL);
		onEdt(() -> settings.set(SettingKeys.RATING_LEVEL, Integer.valueOf(0)));
		try {
			play("e2e4");
			assertTrue(waitFor(() -> controller.getGame().getEndOutcome() != null));
			assertEquals(GameOutcome.win_black, controller.getGame().getEndOutcome());
			assertEquals(1, settings.getInt(SettingKeys.RATING_LEVEL));
		} finally {
			onEdt(() -> settings.set(SettingKeys.RATING_LEVEL, Integer.valueOf(before)));
		}
	}
}
