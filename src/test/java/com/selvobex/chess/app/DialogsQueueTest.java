package com.selvobex.chess.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Feature2 requests queued through the controller open their dialogs through the DialogManager the
 * window installs. Needs a display (Xvfb); skipped when headless.
 */
class DialogsQueueTest {

	static ChessController controller;
	static MainFrame frame;

	@BeforeAll
	static void launch() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
		// as ControllerStartTest: no first launch (it would ask the network), no kept game
		new SafeSettings();
		Files.deleteIfExists(ChessController.startupFile.toPath());
		SwingUtilities.invokeAndWait(() -> {
			MainWindow window = new MainWindow();
			controller = ChessController.create(null);
			window.launch(controller);
			frame = window.getFrame();
		});
		// as UiStarter does: startup notices and the periodic driver
		SwingUtilities.invokeAndWait(controller::handleTimeout);
		closeAll();
	}

	/**
	 * Closes what a test left open until every request is handled. Requests queued before the
	 * manager was installed (startup notices) follow the first request that ends, here an empty
	 * gate; an EmptyDialog closes by itself when its task ends.
	 */
	@AfterEach
	void tearDown() throws Exception {
		closeAll();
	}

	static void closeAll() throws Exception {
		closeAll(controller, frame);
	}

	/** Closes the open dialogs of the frame until every request the controller counted is handled. */
	static void closeAll(ChessController controller, MainFrame frame) throws Exception {
		SwingUtilities.invokeAndWait(() -> controller.runFeature(new FeatureGate(null, () -> { })));
		for (int i = 0; i < 100; i++) {
			BaseDialog[] open = new BaseDialog[1];
			SwingUtilities.invokeAndWait(() -> open[0] = shown(frame, BaseDialog.class));
			if (open[0] == null && controller.busyCount == 0) {
				break;
			}
			if (open[0] != null && !(open[0] instanceof EmptyDialog)) {
				SwingUtilities.invokeAndWait(open[0]::close);
			} else {
				Thread.sleep(100);
			}
		}
	}

	@Test
	void newGameRequestOpensTheSetupDialogAndClosingItFreesTheQueue() throws Exception {
		SwingUtilities.invokeAndWait(controller::resign);
		GameSetupDialog dialog = waitForDialog(GameSetupDialog.class);
		assertNotNull(dialog);
		assertEquals(1, controller.busyCount);
		SwingUtilities.invokeAndWait(dialog::close);
		assertTrue(waitFor(DialogsQueueTest::isIdle));
	}

	@Test
	void setupDialogStartsAHumanVersusHumanGame() throws Exception {
		SwingUtilities.invokeAndWait(controller::resign);
		GameSetupDialog dialog = waitForDialog(GameSetupDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			dialog.localUserButton.doClick();
			dialog.okButton.doClick();
		});
		assertTrue(dialog.closed);
		// the close action runs on the event thread after the closed event
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(PlayerType.LocalUser, controller.getGame().getSavedPosition().getSource(SideColor.white));
		assertEquals(PlayerType.LocalUser, controller.getGame().getSavedPosition().getSource(SideColor.black));
	}

	@Test
	void mateEndsTheGameWithTheResultDialogAndRematchStartsANewGame() throws Exception {
		newGame(PlayerType.LocalUser, PlayerType.LocalUser);
		play("f2f3", "e7e5", "g2g4", "d8h4");
		ResultDialog dialog = waitForDialog(ResultDialog.class);
		assertNotNull(dialog);
		SideColor userColor = controller.getSettings().getColor(SettingKeys.USER_COLOR);
		clickButton(dialog, RematchAction.class);
		assertTrue(dialog.closed);
		// a rematch swaps the colours and starts from the initial position
		assertEquals(userColor.opposite(), controller.getSettings().getColor(SettingKeys.USER_COLOR));
		assertEquals(PieceType.pawn, controller.getGame().pieceAt(5, 6).getPiece());
	}

	@Test
	void promotionAsksForThePieceAndPlaysTheChosenOne() throws Exception {
		newGame(PlayerType.LocalUser, PlayerType.LocalUser);
		play("h2h4", "g7g5", "h4g5", "h7h6", "g5h6", "g8f6", "h6h7", "h8g8", "h7h8");
		PieceChooserDialog dialog = waitForDialog(PieceChooserDialog.class);
		assertNotNull(dialog);
		SwingUtilities.invokeAndWait(() -> {
			JComponent panel = SwingComponents.findComponents(PieceChooserPanel.class, dialog.getContentPane()).get(0);
			// the first square of the panel is the knight
			panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 1, 1, 1, false));
		});
		assertTrue(dialog.closed);
		assertEquals(PieceType.knight, controller.getGame().pieceAt(7, 0).getPiece());
	}

	@Test
	void openChooserLoadsAFileAndItsTwoGamesGoToThePicker(@TempDir Path dir) throws Exception {
		File file = dir.resolve("two.pgn").toFile();
		Files.writeString(file.toPath(), "[Event \"a\"]\n\n1. e4 e5 *\n\n[Event \"b\"]\n\n1. d4 d5 *\n");
		SwingUtilities.invokeAndWait(controller::start);
		JFileChooser[] chooser = new JFileChooser[1];
		assertTrue(waitFor(() -> {
			for (Window w : frame.getOwnedWindows()) {
				if (w instanceof JDialog && w.isVisible()) {
					for (Object c : SwingComponents.findComponents(JFileChooser.class, ((JDialog) w).getContentPane())) {
						chooser[0] = (JFileChooser) c;
					}
				}
			}
			return chooser[0] != null;
		}));
		SwingUtilities.invokeAndWait(() -> {
			chooser[0].setSelectedFile(file);
			chooser[0].approveSelection();
		});
		ItemListPanel picker = waitForDialog(ItemListPanel.class);
		assertNotNull(picker);
		SwingUtilities.invokeAndWait(() -> {
			((JList) SwingComponents.findComponents(JList.class, picker.getContentPane()).get(0)).setSelectedIndex(1);
			for (Object b : SwingComponents.findComponents(JButton.class, picker.getContentPane())) {
				JButton button = (JButton) b;
				if (button.getActionListeners().length > 0 && button.getActionListeners()[0] instanceof ItemSelectionListener) {
					button.setEnabled(true);
					button.doClick();
				}
			}
		});
		assertTrue(picker.closed);
		// the second game: 1. d4 d5
		assertTrue(waitFor(() -> controller.getGame().pieceAt(3, 4) != null));
		assertEquals(PieceType.pawn, controller.getGame().pieceAt(3, 4).getPiece());
	}

	@Test
	void firstRunGuideStoresThePickedEngineLevel() throws Exception {
		SwingUtilities.invokeAndWait(() -> controller.runFeature(new FirstRunGuide()));
		GameSelectPage page = waitForDialog(GameSelectPage.class);
		assertNotNull(page);
		GameSelectAction[] picked = new GameSelectAction[1];
		SwingUtilities.invokeAndWait(() -> {
			for (Object b : SwingComponents.findComponents(JButton.class, page.getContentPane())) {
				JButton button = (JButton) b;
				if (button.getActionListeners().length > 0 && button.getActionListeners()[0] instanceof GameSelectAction) {
					GameSelectAction action = (GameSelectAction) button.getActionListeners()[0];
					// preferably a level other than the stored one
					if (picked[0] == null || controller.getSettings().getEngines()[action.index].getInt(OptionKeys.MODE)
							!= action.entry.getInt(OptionKeys.MODE)) {
						picked[0] = action;
					}
				}
			}
			picked[0].actionPerformed(null);
		});
		assertTrue(page.closed);
		EngineSlot slot = controller.getSettings().getEngines()[picked[0].index];
		assertEquals(picked[0].entry.getInt(OptionKeys.DEPTH), slot.getInt(OptionKeys.DEPTH));
		assertEquals(picked[0].entry.getInt(OptionKeys.MODE), slot.getInt(OptionKeys.MODE));
	}

	@Test
	void engineOptionsWithoutAStoredTimeLimitShowTheLimitOff() throws Exception {
		assumeTrue(controller.getSettings().getEngines()[1].getLong(OptionKeys.MOVE_TIME) == 0);
		SwingUtilities.invokeAndWait(() -> {
			// paid, so not reachable through the queue in the free version: built directly
			EngineOptionsPanel panel = EngineOptionsPanel.create(frame, new IndexedRequirement(1));
			assertFalse(panel.timeSwitch.isSelected());
			assertEquals(1, panel.timeSpinner.getValue());
			panel.close();
		});
	}

	@Test
	void aboutRequestsOpenTheirDialogs() throws Exception {
		SwingUtilities.invokeAndWait(controller::showAbout);
		InfoDialogPage page = waitForDialog(InfoDialogPage.class);
		assertNotNull(page);
		SwingUtilities.invokeAndWait(page::close);
		SwingUtilities.invokeAndWait(controller::showCallbacks);
		assertNotNull(waitForDialog(AboutDialog.class));
	}

	@Test
	void anOverlayResetDismissesTheOpenDialog() throws Exception {
		SwingUtilities.invokeAndWait(() -> controller.runFeature(new FeatureItem(null, "1", "1", null, false)));
		InfoDialogPage page = waitForDialog(InfoDialogPage.class);
		SwingUtilities.invokeAndWait(controller::clearOverlays);
		assertTrue(waitFor(DialogsQueueTest::isIdle));
		assertTrue(page.closed);
	}

	@Test
	void licenceNoticeIsShownOnlyWhileACheckRuns() throws Exception {
		assumeTrue(controller.engineTask == null);
		SwingUtilities.invokeAndWait(() -> controller.runFeature(new FeatureGate("check", Feature.LICENSE_VALIDATION)));
		assertTrue(waitFor(DialogsQueueTest::isIdle));
		assertEquals(0, countShown(InfoDialog.class));
	}

	@Test
	void aRequestWaitsForTheOpenDialogAndTheItemActionRunsOnClose() throws Exception {
		AtomicBoolean firstClosed = new AtomicBoolean();
		FeatureItem first = new FeatureItem(() -> firstClosed.set(true), "1", "1", null, false);
		FeatureItem second = new FeatureItem(null, "2", "2", null, true);
		SwingUtilities.invokeAndWait(() -> {
			controller.runFeature(first);
			controller.runFeature(second);
		});
		InfoDialogPage page = waitForDialog(InfoDialogPage.class);
		assertEquals(1, countShown(InfoDialogPage.class));
		SwingUtilities.invokeAndWait(page::close);
		assertTrue(waitFor(firstClosed::get));
		assertTrue(waitFor(() -> {
			InfoDialogPage next = shown(InfoDialogPage.class);
			return next != null && next != page;
		}));
	}

	@Test
	void paidRequestIsRefusedInTheRestrictedVersion() throws Exception {
		assumeTrue(controller.isRestricted(), "the full version is set");
		SwingUtilities.invokeAndWait(() -> controller.runFeature(new IndexedRequirement(0)));
		assertNotNull(waitForDialog(GameActionPanel.class));
		assertEquals(0, countShown(EngineOptionsPanel.class));
	}

	/** The refusal screen's activation button opens the activation panel; closed empty, the refusal shows again. */
	@Test
	void activationPanelClosedWithoutACodeShowsTheRefusalAgain() throws Exception {
		assumeTrue(controller.isRestricted(), "the full version is set");
		SwingUtilities.invokeAndWait(controller::exportPgn);
		GameActionPanel refusal = waitForDialog(GameActionPanel.class);
		clickButton(refusal, SecondButtonListener.class);
		ImportGamePanel panel = waitForDialog(ImportGamePanel.class);
		assertNotNull(panel);
		SwingUtilities.invokeAndWait(panel::close);
		assertTrue(waitFor(() -> shown(GameActionPanel.class) != null && shown(GameActionPanel.class) != refusal));
	}

	@Test
	void gateRunsItsActionInTheBackgroundBehindItsDialog() throws Exception {
		CountDownLatch release = new CountDownLatch(1);
		AtomicBoolean offEventThread = new AtomicBoolean();
		Runnable action = () -> {
			offEventThread.set(!SwingUtilities.isEventDispatchThread());
			try {
				release.await();
			} catch (InterruptedException e) {
			}
		};
		SwingUtilities.invokeAndWait(() -> controller.runFeature(new FeatureGate("gate", action)));
		assertNotNull(waitForDialog(InfoDialog.class));
		release.countDown();
		assertTrue(waitFor(DialogsQueueTest::isIdle));
		assertEquals(0, countShown(InfoDialog.class));
		assertTrue(offEventThread.get());
	}

	private static void newGame(PlayerType white, PlayerType black) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			controller.markFreeNoticeShown();
			controller.setupGame(new ClockSettings(GameVariant.CLASSIC, -1, -1, 0, white, black), SideColor.white);
		});
	}

	/** Plays moves given as from and to squares, e.g. "e2e4"; the board's row 0 is rank 8. */
	private static void play(String... moves) throws Exception {
		for (String m : moves) {
			MoveSpec move = new MoveSpec(m.charAt(0) - 'a', '8' - m.charAt(1), m.charAt(2) - 'a', '8' - m.charAt(3), null);
			SwingUtilities.invokeAndWait(() -> controller.handleMove(move));
		}
	}

	/** Clicks the dialog's buttons whose first listener is of the given type. */
	private static void clickButton(BaseDialog dialog, Class<?> listener) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Object b : SwingComponents.findComponents(JButton.class, dialog.getContentPane())) {
				JButton button = (JButton) b;
				if (button.getActionListeners().length > 0 && listener.isInstance(button.getActionListeners()[0])) {
					button.doClick();
				}
			}
		});
	}

	/** Every request runFeature counted has been handled. */
	private static boolean isIdle() {
		return controller.busyCount == 0;
	}

	private static <T extends BaseDialog> T shown(Class<T> type) {
		return shown(frame, type);
	}

	static <T extends BaseDialog> T shown(MainFrame frame, Class<T> type) {
		for (Window w : frame.getOwnedWindows()) {
			if (type.isInstance(w) && w.isVisible() && !((BaseDialog) w).closed) {
				return type.cast(w);
			}
		}
		return null;
	}

	private static int countShown(Class<? extends BaseDialog> type) throws Exception {
		int[] n = new int[1];
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : frame.getOwnedWindows()) {
				if (type.isInstance(w) && w.isVisible()) {
					n[0]++;
				}
			}
		});
		return n[0];
	}

	private static <T extends BaseDialog> T waitForDialog(Class<T> type) throws Exception {
		Object[] found = new Object[1];
		waitFor(() -> (found[0] = shown(type)) != null);
		return type.cast(found[0]);
	}

	private static boolean waitFor(BooleanSupplier condition) throws Exception {
		return ControllerStartTest.waitFor(condition, 100);
	}
}
