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
		closeAll();
	}

	/**
	 * Closes what a test left open until the queue is idle. Requests queued before the manager
	 * was installed (startup notices) follow the first request that ends, here an empty gate.
	 */
	@AfterEach
	void tearDown() throws Exception {
		closeAll();
	}

	static void closeAll() throws Exception {
		SwingUtilities.invokeAndWait(() -> controller.runFeature(new FeatureGate(null, () -> { })));
		for (int i = 0; i < 20; i++) {
			Object[] found = new Object[1];
			waitFor(() -> (found[0] = shown(BaseDialog.class)) != null, 20);
			BaseDialog open = (BaseDialog) found[0];
			if (open == null && isIdle()) {
				break;
			}
			if (open != null) {
				SwingUtilities.invokeAndWait(open::close);
			}
		}
	}

	@Test
	void newGameRequestOpensTheSetupDialogAndClosingItFreesTheQueue() throws Exception {
		SwingUtilities.invokeAndWait(controller::resign);
		GameSetupDialog dialog = waitForDialog(GameSetupDialog.class);
		assertNotNull(dialog);
		assertFalse(isIdle());
		SwingUtilities.invokeAndWait(dialog::close);
		assertTrue(waitFor(DialogsQueueTest::isIdle));
		assertEquals(0, controller.busyCount);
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

	private static boolean isIdle() {
		return controller.getView().getCommandQueue().isIdle();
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
