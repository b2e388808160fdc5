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

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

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
		SwingUtilities.invokeAndWait(() -> controller.runFeature(new FeatureGate(null, () -> { })));
		for (int i = 0; i < 100; i++) {
			BaseDialog[] open = new BaseDialog[1];
			SwingUtilities.invokeAndWait(() -> open[0] = shown(BaseDialog.class));
			if (open[0] == null && isIdle()) {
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
		assertEquals(PlayerType.LocalUser, controller.getGame().getSavedPosition().getSource(Side2.white));
		assertEquals(PlayerType.LocalUser, controller.getGame().getSavedPosition().getSource(Side2.black));
	}

	@Test
	void mateEndsTheGameWithTheResultDialogAndRematchStartsANewGame() throws Exception {
		newGame(PlayerType.LocalUser, PlayerType.LocalUser);
		play(new Move2(5, 1, 5, 2, null), new Move2(4, 6, 4, 4, null), new Move2(6, 1, 6, 3, null),
				new Move2(3, 7, 7, 3, null));
		ResultDialog dialog = waitForDialog(ResultDialog.class);
		assertNotNull(dialog);
		SwingUtilities.invokeAndWait(() -> {
			for (Object b : SwingComponents.findComponents(JButton.class, dialog.getContentPane())) {
				JButton button = (JButton) b;
				if (button.getActionListeners().length > 0 && button.getActionListeners()[0] instanceof RematchAction) {
					button.doClick();
				}
			}
		});
		assertTrue(dialog.closed);
		assertFalse(controller.hasMoves());
	}

	@Test
	void promotionAsksForThePieceAndPlaysTheChosenOne() throws Exception {
		newGame(PlayerType.LocalUser, PlayerType.LocalUser);
		// h4 g5, hxg5 h6, gxh6 Nf6, h7 Rg8, then h8 promotes
		play(new Move2(7, 1, 7, 3, null), new Move2(6, 6, 6, 4, null), new Move2(7, 3, 6, 4, null),
				new Move2(7, 6, 7, 5, null), new Move2(6, 4, 7, 5, null), new Move2(6, 7, 5, 5, null),
				new Move2(7, 5, 7, 6, null), new Move2(7, 7, 6, 7, null), new Move2(7, 6, 7, 7, null));
		PieceChooserDialog dialog = waitForDialog(PieceChooserDialog.class);
		assertNotNull(dialog);
		SwingUtilities.invokeAndWait(() -> {
			JComponent panel = SwingComponents.findComponents(PieceChooserPanel.class, dialog.getContentPane()).get(0);
			// the first square of the panel is the knight
			panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 1, 1, 1, false));
		});
		assertTrue(dialog.closed);
		assertEquals(PieceType.knight, controller.getGame().pieceAt(7, 7).getPiece());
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
		assertTrue(firstClosed.get());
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
			controller.setupGame(new ClockSettings(GameVariant.CLASSIC, -1, -1, 0, white, black), Side2.white);
		});
	}

	private static void play(Move2... moves) throws Exception {
		for (Move2 move : moves) {
			SwingUtilities.invokeAndWait(() -> controller.handleMove(move));
		}
	}

	/** Every request runFeature counted has been handled. */
	private static boolean isIdle() {
		return controller.busyCount == 0;
	}

	private static <T extends BaseDialog> T shown(Class<T> type) {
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
		waitFor(() -> (found[0] = shown(type)) != null, 100);
		return type.cast(found[0]);
	}

	private static boolean waitFor(BooleanSupplier condition) throws Exception {
		return waitFor(condition, 100);
	}

	/** Polls the condition on the event thread, every 50 ms. */
	private static boolean waitFor(BooleanSupplier condition, int tries) throws Exception {
		boolean[] ok = new boolean[1];
		for (int i = 0; i < tries; i++) {
			SwingUtilities.invokeAndWait(() -> ok[0] = condition.getAsBoolean());
			if (ok[0]) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}
}
