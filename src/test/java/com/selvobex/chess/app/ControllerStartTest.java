package com.selvobex.chess.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Starts the controller as StartupTask and UiStarter do, without the window.
 */
class ControllerStartTest {

	/**
	 * Creates the controller and runs its start on the event thread. The settings file is made
	 * first, so that the start is not a first launch (which would ask the network for a value), and
	 * the game an earlier controller kept for the next start is dropped.
	 */
	static ChessController start() throws Exception {
		System.setProperty("java.awt.headless", "true");
		new SafeSettings();
		Files.deleteIfExists(ChessController.startupFile.toPath());
		ChessController[] created = new ChessController[1];
		SwingUtilities.invokeAndWait(() -> {
			created[0] = ChessController.create(null);
			new UiStarter(null, created[0]).run();
		});
		return created[0];
	}

	/** Runs the task on the event thread, where the controller's driver runs too. */
	static void onEdt(Runnable task) throws Exception {
		SwingUtilities.invokeAndWait(task);
	}

	/** Polls the condition on the event thread every 50 ms, at most the given number of times. */
	static boolean waitFor(BooleanSupplier condition, int tries) throws Exception {
		boolean[] met = new boolean[1];
		for (int i = 0; i < tries && !met[0]; i++) {
			onEdt(() -> met[0] = condition.getAsBoolean());
			if (!met[0]) {
				Thread.sleep(50);
			}
		}
		return met[0];
	}

	@Test
	void startShowsTheStartPositionWithWhiteToMove() throws Exception {
		ChessController controller = start();
		TimedGame game = controller.getGame();
		// Rank index 7 is white's back rank, 0 black's.
		assertEquals(new Placement(PieceType.king, SideColor.white), game.pieceAt(4, 7));
		assertEquals(new Placement(PieceType.queen, SideColor.black), game.pieceAt(3, 0));
		assertEquals(new Placement(PieceType.pawn, SideColor.white), game.pieceAt(0, 6));
		assertEquals(new Placement(PieceType.knight, SideColor.black), game.pieceAt(6, 0));
		assertNull(game.pieceAt(4, 4));
		assertEquals(SideColor.white, game.getSideToMove());
		// The driver runs once the start is done, and the status line tells the state.
		assertTrue(controller.checkActive(false));
		assertTrue(controller.getView().getStatusBar().getValue() instanceof String);
	}

	@Test
	void laterLaunchRequestBringsTheWindowToTheFront() throws Exception {
		Files.createDirectories(FileWatcher.dir);
		ChessController controller = start();
		AtomicInteger notified = new AtomicInteger();
		controller.getView().getStatusText().addListener((source, arg) -> notified.incrementAndGet());
		// A later launch without an argument leaves the to-front file. A file left before the
		// watcher watches is never seen, so the request is made again until it is taken.
		for (int i = 0; i < 100 && notified.get() == 0; i++) {
			if (i % 10 == 0) {
				Files.deleteIfExists(FileWatcher.toFrontFile);
				Files.createFile(FileWatcher.toFrontFile);
			}
			Thread.sleep(100);
		}
		assertTrue(notified.get() > 0);
	}
}
