package com.selvobex.chess.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Game files, the clipboard, position editing, themes and help links, each from its menu item,
 * key or event as the program joins them, for the unpaid user. With a display (Xvfb) the window
 * is built as StartupTask does; without one the tests that need it are skipped.
 */
class FilesClipboardTest {

	/** 1. e4 e5 as a position after the moves, black to move after e4. */
	static final String AFTER_E4 = "rnbqkbnr/pppppppp/8/8/4P3/8/PPPP1PPP/RNBQKBNR b KQkq e3 0 1";

	static ChessController controller;
	static MainWindow window;

	@BeforeAll
	static void launch() throws Exception {
		new SafeSettings();
		Files.deleteIfExists(ChessController.startupFile.toPath());
		ControllerStartTest.onEdt(() -> {
			controller = ChessController.create(null);
			if (!GraphicsEnvironment.isHeadless()) {
				window = new MainWindow();
				window.launch(controller);
			}
			new UiStarter(null, controller).run();
		});
		closeAll();
	}

	@AfterEach
	void closeDialogs() throws Exception {
		closeAll();
	}

	/**
	 * Closes the open dialogs (at first the startup notices) until every request is handled; an
	 * EmptyDialog closes by itself.
	 */
	static void closeAll() throws Exception {
		if (window != null) {
			DialogsQueueTest.closeAll(controller, window.getFrame());
		}
	}

	@Test
	void droppedFileOpensItsGame(@TempDir Path dir) throws Exception {
		assumeTrue(window != null, "needs a display (Xvfb)");
		File file = dir.resolve("dropped.fen").toFile();
		Files.writeString(file.toPath(), AFTER_E4 + "\n");
		ControllerStartTest.onEdt(() -> {
			DropTarget target = window.getFrame().getContentPane().getDropTarget();
			target.drop(new DropTargetDropEvent(target.getDropTargetContext(), new Point(5, 5),
					DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY_OR_MOVE) {
				@Override
				public Transferable getTransferable() {
					return new FileListSelection(List.of(file));
				}
			});
		});
		assertTrue(waitFor(() -> controller.getGame().pieceAt(4, 6) == null));
		assertEquals(new Placement(PieceType.pawn, SideColor.white), controller.getGame().pieceAt(4, 4));
		assertEquals(SideColor.black, controller.getGame().getSideToMove());
	}

	/** A path given at the start is opened once the start is done, as a later launch's is. */
	@Test
	void startArgumentOpensTheFile(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("start.pgn");
		Files.writeString(file, "[Event \"a\"]\n\n1. e4 e5 *\n");
		ChessController[] started = new ChessController[1];
		ControllerStartTest.onEdt(() -> {
			started[0] = ChessController.create(file.toString());
			new UiStarter(null, started[0]).run();
		});
		assertTrue(waitFor(() -> started[0].getGame().pieceAt(4, 3) != null));
		assertEquals(new Placement(PieceType.pawn, SideColor.black), started[0].getGame().pieceAt(4, 3));
		assertEquals(new Placement(PieceType.pawn, SideColor.white), started[0].getGame().pieceAt(4, 4));
	}

	@Test
	void fileWithoutAGameShowsTheErrorDialog(@TempDir Path dir) throws Exception {
		assumeTrue(window != null, "needs a display (Xvfb)");
		File file = dir.resolve("empty.pgn").toFile();
		Files.writeString(file.toPath(), "\n");
		ControllerStartTest.onEdt(() -> controller.openFile(file));
		InfoDialogPage[] page = new InfoDialogPage[1];
		assertTrue(waitFor(() -> (page[0] = shown(InfoDialogPage.class)) != null));
		ControllerStartTest.onEdt(page[0]::close);
	}

	/**
	 * Save As is paid: the unpaid user gets the notice and no file chooser. The game is still kept
	 * on exit (the free save path), and the next start reads it back.
	 */
	@Test
	void saveAsIsRefusedAndTheGameKeptOnExitOpensAtTheNextStart() throws Exception {
		assumeTrue(controller.isRestricted());
		ControllerStartTest.onEdt(() -> {
			controller.markFreeNoticeShown();
			controller.setupGame(new ClockSettings(GameVariant.CLASSIC, -1, -1, 0, PlayerType.LocalUser,
					PlayerType.LocalUser), SideColor.white);
			controller.handleMove(new MoveSpec(3, 6, 3, 4, null));
			controller.pendingTask = null;
			controller.saveGameAs();
			assertInstanceOf(TextScreen.class, controller.pendingTask);
			controller.gameListener.release();
		});
		assertTrue(ChessController.startupFile.exists());
		ChessController[] next = new ChessController[1];
		ControllerStartTest.onEdt(() -> next[0] = ChessController.create(null));
		assertTrue(waitFor(() -> next[0].getGame().pieceAt(3, 4) != null));
		assertEquals(new Placement(PieceType.pawn, SideColor.white), next[0].getGame().pieceAt(3, 4));
		assertNull(next[0].getGame().pieceAt(3, 6));
	}

	/**
	 * Copying (Ctrl+X) and pasting (Ctrl+Shift+V) on the window are paid: the unpaid user gets the
	 * notice, the clipboard keeps its text and the board its position.
	 */
	@Test
	void clipboardCopyAndPasteAreRefusedInTheFreeVersion() throws Exception {
		assumeTrue(window != null, "needs a display (Xvfb)");
		assumeTrue(controller.isRestricted());
		ControllerStartTest.onEdt(() -> {
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(AFTER_E4), null);
			Placement e2 = controller.getGame().pieceAt(4, 6);
			JComponent root = window.getFrame().getRootPane();
			for (KeyStroke key : List.of(KeyBindings.CUT_KEY,
					KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK))) {
				controller.pendingTask = null;
				Object name = root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(key);
				root.getActionMap().get(name).actionPerformed(null);
				assertInstanceOf(TextScreen.class, controller.pendingTask, key.toString());
			}
			try {
				assertEquals(AFTER_E4, Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			assertEquals(e2, controller.getGame().pieceAt(4, 6));
		});
	}

	/** Editing a position (Ctrl+E, Ctrl+Shift+E) is paid: the board stays out of analysis mode. */
	@Test
	void editingAPositionIsRefusedInTheFreeVersion() throws Exception {
		assumeTrue(window != null, "needs a display (Xvfb)");
		assumeTrue(controller.isRestricted());
		ControllerStartTest.onEdt(() -> {
			controller.pendingTask = null;
			// the item is locked in the free version; its listener still asks the controller
			window.getPauseItem().getActionListeners()[0].actionPerformed(null);
			assertInstanceOf(TextScreen.class, controller.pendingTask);
			assertFalse(window.getPauseItem().isSelected());
			assertFalse(controller.getView().isAnalysisMode());
		});
	}

	/**
	 * A board theme and a piece set picked in the options menu are stored in the settings file,
	 * and the submenus mark them when they open again.
	 */
	@Test
	void themeAndPieceSetItemsAreStoredAndMarked() throws Exception {
		assumeTrue(window != null, "needs a display (Xvfb)");
		ControllerStartTest.onEdt(() -> {
			for (java.util.Map<?, ?> items : List.of(window.radioItemsByName, window.radioItemsByKey)) {
				String key = items == window.radioItemsByName ? SettingKeys.BOARD_THEME_KEY : SettingKeys.PIECE_THEME_KEY;
				String before = controller.getSettings().getString(key);
				Object other = items.keySet().stream().filter(name -> !name.equals(before)).findFirst().get();
				JMenuItem item = (JMenuItem) items.get(other);
				item.doClick();
				assertEquals(other, new SafeSettings().getString(key));
				item.setSelected(false);
				new PlayerMenuSyncListener(window).menuSelected(null);
				new ThemeMenuSyncListener(window).menuSelected(null);
				assertTrue(item.isSelected());
				((JMenuItem) items.get(before)).doClick();
			}
		});
	}

	/**
	 * A help item (F1) opens the program's site behind the gate's dialog (its page's own address is
	 * not in the code), and the gate's dialog closes when the task has run.
	 */
	@Test
	void helpItemOpensTheSiteBehindTheGate() throws Exception {
		assumeTrue(window != null, "needs a display (Xvfb)");
		List<Throwable> uncaught = new java.util.concurrent.CopyOnWriteArrayList<>();
		List<Object> requests = new java.util.concurrent.CopyOnWriteArrayList<>();
		Listener requested = (source, request) -> requests.add(request);
		Thread[] edt = new Thread[1];
		ControllerStartTest.onEdt(() -> {
			edt[0] = Thread.currentThread();
			edt[0].setUncaughtExceptionHandler((thread, error) -> uncaught.add(error));
			controller.getView().getCommandQueue().addListener(requested);
			window.getLoadItem().doClick();
		});
		try {
			assertTrue(waitFor(() -> controller.busyCount == 0 && shown(InfoDialog.class) == null));
		} finally {
			edt[0].setUncaughtExceptionHandler(PlayerHolders.blackSide);
			controller.getView().getCommandQueue().removeListener(requested);
		}
		assertEquals(List.of(), uncaught);
		assertEquals(AppInfo.website, ((PgnImportTask) ((FeatureGate) requests.get(0)).getAction()).text);
	}

	/** A transfer of a file list, as a file manager hands it over. */
	static final class FileListSelection implements Transferable {
		final List<File> files;

		FileListSelection(List<File> files) {
			this.files = files;
		}

		@Override
		public DataFlavor[] getTransferDataFlavors() {
			return new DataFlavor[] { DataFlavor.javaFileListFlavor };
		}

		@Override
		public boolean isDataFlavorSupported(DataFlavor flavor) {
			return DataFlavor.javaFileListFlavor.equals(flavor);
		}

		@Override
		public Object getTransferData(DataFlavor flavor) {
			return files;
		}
	}

	static <T extends BaseDialog> T shown(Class<T> type) {
		return DialogsQueueTest.shown(window.getFrame(), type);
	}

	/** Polls the condition on the event thread for up to ten seconds. */
	static boolean waitFor(BooleanSupplier condition) throws Exception {
		return ControllerStartTest.waitFor(condition, 200);
	}
}
