package com.selvobex.chess.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The main window's menus, keys and frame as the program builds them (StartupTask's steps on the
 * event thread), followed to the controller. Needs a display (xvfb-run), skipped when headless,
 * and a JVM of its own: ActionFactory keeps the actions of the first controller.
 */
class WindowMenuTest {

	static ChessController controller;
	static MainWindow window;

	@BeforeAll
	static void launch() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		// As in ControllerStartTest: not a first launch (no network), no game kept from before.
		new SafeSettings();
		Files.deleteIfExists(ChessController.startupFile.toPath());
		SwingUtilities.invokeAndWait(() -> {
			ThreadOwnership.claimOwnership();
			window = new MainWindow();
			controller = ChessController.create(null);
			window.launch(controller);
			new UiStarter(null, controller).run();
		});
		// launch shows the frame in a later event.
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	interface EdtBlock {
		void run() throws Exception;
	}

	static void onEdt(EdtBlock block) throws Exception {
		Exception[] failure = new Exception[1];
		Error[] error = new Error[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				block.run();
			} catch (Exception ex) {
				failure[0] = ex;
			} catch (Error er) {
				error[0] = er;
			}
		});
		if (error[0] != null) {
			throw error[0];
		}
		if (failure[0] != null) {
			throw failure[0];
		}
	}

	static List<Component> itemsOf(JMenu menu) {
		return Arrays.asList(menu.getMenuComponents());
	}

	/**
	 * The first menu holds the new-game items built for it (the six presets Ctrl+1 … Ctrl+Shift+3
	 * and the new-game dialog, Ctrl+N) and Exit, and Restart (Ctrl+R) once a move exists; the first
	 * preset starts a new game.
	 */
	@Test
	void firstMenuHoldsTheNewGameItems() throws Exception {
		onEdt(() -> {
			controller.handleMove(new MoveSpec(4, 6, 4, 4, null));
			assertNull(controller.getGame().pieceAt(4, 6));
			new MenuRebuildListener(window).menuSelected(new MenuEvent(window.firstMenu));
			List<Component> items = itemsOf(window.firstMenu);
			assertTrue(items.containsAll(List.of(window.getResetItem(), window.getBackItem(), window.getForwardItem(),
					window.getLastMoveItem(), window.getHintItem(), window.getFirstMoveItem(),
					window.getNextMoveItem(), window.getTakeBackItem(), window.getSaveItem())));
			// The preset items' keys, in menu order.
			List<String> keys = items.stream().filter(c -> c instanceof JMenuItem && ((JMenuItem) c).getAccelerator() != null)
					.map(c -> ((JMenuItem) c).getAccelerator().toString()).collect(Collectors.toList());
			assertTrue(String.join(",", keys).contains("ctrl pressed 1,shift ctrl pressed 1,ctrl pressed 2,"
					+ "shift ctrl pressed 2,ctrl pressed 3,shift ctrl pressed 3,ctrl pressed N"), keys.toString());
			window.getBackItem().doClick();
			assertEquals(new Placement(PieceType.pawn, SideColor.white), controller.getGame().pieceAt(4, 6));
		});
	}

	/**
	 * An option check item hands its new state to the controller, which stores it; opening the
	 * menu shows the stored value again.
	 */
	@Test
	void optionItemReachesTheSettingAndMenuFollowsIt() throws Exception {
		onEdt(() -> {
			JMenuItem item = window.getShowNumbersItem();
			boolean before = window.getShowNumbersItem().getState();
			item.doClick();
			assertEquals(!before, controller.getSettings().getBoolean(SettingKey.SHOW_NUMBERS));
			window.getShowNumbersItem().setState(before);
			new MenuStateListener(window).menuSelected(null);
			assertEquals(!before, window.getShowNumbersItem().getState());
			item.doClick();
			assertEquals(before, controller.getSettings().getBoolean(SettingKey.SHOW_NUMBERS));
			// Ctrl+M's item turns the sound on when it is off and off when it is on.
			for (int i = 0; i < 2; i++) {
				boolean on = soundShown();
				window.getShowCoordsItem().doClick();
				assertEquals(!on, soundShown());
			}
		});
	}

	/**
	 * The user's side chosen in the view menu (Alt+W, Alt+B) is stored and marked when the menu
	 * opens again, and the player items follow the board: the other side's come first.
	 */
	@Test
	void viewMenuSideItemsSetTheUsersSide() throws Exception {
		onEdt(() -> {
			SideColor before = controller.getSettings().getColor(SettingKeys.SIDE_KEY);
			for (JMenuItem item : List.of(window.getPlayBlackItem(), window.getPlayWhiteItem())) {
				item.doClick();
				SideColor side = item == window.getPlayWhiteItem() ? SideColor.white : SideColor.black;
				assertEquals(side, controller.getSettings().getColor(SettingKeys.SIDE_KEY));
				new GameMenuListener(window).menuSelected(null);
				assertTrue(item.isSelected());
				List<Component> items = itemsOf(window.viewMenu);
				assertEquals(side == SideColor.white, items.indexOf(window.getLocalUserItem()) < items.indexOf(window.getWhiteUserItem()));
			}
			(before == SideColor.white ? window.getPlayWhiteItem() : window.getPlayBlackItem()).doClick();
		});
	}

	/**
	 * In the free version the paid items are disabled and marked once, however often the menu
	 * state is refreshed; free items stay enabled.
	 */
	@Test
	void paidItemsAreLockedInTheFreeVersion() throws Exception {
		assumeFalse(controller.getSettings().getBoolean(SettingKeys.FULL_VERSION));
		onEdt(() -> {
			// (Without the hidden message bundle every label is empty; a label is given here.)
			window.getShowCheckItem().setText("Check");
			window.onNotify(controller.getSettings(), SettingKeys.MENU_STATE);
			String marked = window.getShowCheckItem().getText();
			assertTrue(marked.startsWith("Check") && marked.length() > "Check".length(), marked);
			window.onNotify(controller.getSettings(), SettingKeys.MENU_STATE);
			assertEquals(marked, window.getShowCheckItem().getText());
			for (JMenuItem paid : List.of(window.getShowCheckItem(), window.getShowBoardItem(),
					window.getAutoCheckItem(), window.getPauseItem())) {
				assertFalse(paid.isEnabled(), paid.getText());
			}
			assertTrue(window.getShowNumbersItem().isEnabled());
			assertTrue(window.getBackItem().isEnabled());
		});
	}

	/** The Ctrl+M item's check mark as the options menu shows it when it opens. */
	static boolean soundShown() {
		window.getShowCoordsItem().setState(false);
		new MenuStateListener(window).menuSelected(null);
		return window.getShowCoordsItem().getState();
	}

	/**
	 * The move lists' edit keys (Ctrl+X, Ctrl+V, Ctrl+Delete) reach the controller's clipboard and
	 * take-back work, which the free version refuses with its notice.
	 */
	@Test
	void editKeysReachTheGatedControllerWork() throws Exception {
		assumeFalse(controller.getSettings().getBoolean(SettingKeys.FULL_VERSION));
		onEdt(() -> {
			JTextArea list = new JTextArea();
			KeyBindings.bindEditKeys(list, controller);
			for (KeyStroke key : List.of(KeyBindings.CUT_KEY, KeyBindings.PASTE_KEY, KeyBindings.DELETE_KEY)) {
				controller.pendingTask = null;
				list.getActionMap().get(list.getInputMap().get(key)).actionPerformed(null);
				assertTrue(controller.pendingTask instanceof TextScreen, key.toString());
			}
		});
	}

	/**
	 * Opening the computer's and the advisor's engine menus leaves marked only entries of the
	 * engine the settings name for that player.
	 */
	@Test
	void engineMenusMarkTheConfiguredEngine() throws Exception {
		onEdt(() -> {
			JMenu modeMenu = window.getFrame().getJMenuBar().getMenu(3);
			for (int i = 0; i < 2; i++) {
				JMenu playerMenu = (JMenu) modeMenu.getItem(i);
				List<EngineMenuItem> entries = itemsOf(playerMenu).stream().filter(c -> c instanceof EngineMenuItem)
						.map(c -> (EngineMenuItem) c).collect(Collectors.toList());
				entries.forEach(entry -> entry.setSelected(true));
				for (MenuListener listener : playerMenu.getMenuListeners()) {
					listener.menuSelected(null);
				}
				String engine = controller.getSettings().getEngineName(i);
				assertTrue(entries.stream().anyMatch(entry -> !entry.isSelected()));
				for (EngineMenuItem entry : entries) {
					if (entry.isSelected()) {
						assertEquals(engine, entry.getEntry().getString(OptionKeys.VARIANT), entry.getText());
					}
				}
			}
		});
	}

	/**
	 * The frame's size is kept in the settings for the next start; a frame grown past the screen
	 * is shrunk onto it.
	 */
	@Test
	void frameSizeIsKeptAndBroughtBackOntoTheScreen() throws Exception {
		MainFrame frame = window.getFrame();
		int[] size = new int[2];
		onEdt(() -> {
			size[0] = Math.max(frame.getMinWidth(), frame.getWidth() - 17);
			size[1] = Math.max(frame.getMinHeight(), frame.getHeight() - 11);
			frame.setSize(size[0], size[1]);
		});
		waitUntil(() -> controller.getSettings().getInt(SettingKeys.FRAME_WIDTH) == frame.getWidth()
				&& controller.getSettings().getInt(SettingKeys.FRAME_HEIGHT) == frame.getHeight());
		onEdt(() -> frame.setSize(3 * SwingUtils.getScreenWidth(), 3 * SwingUtils.getScreenHeight()));
		waitUntil(() -> frame.getWidth() <= SwingUtils.getScreenWidth() && frame.getHeight() <= SwingUtils.getScreenHeight()
				&& !frame.resizing);
		onEdt(() -> assertTrue(controller.getSettings().getInt(SettingKeys.FRAME_WIDTH) <= SwingUtils.getScreenWidth()));
	}

	/**
	 * Dragging the window's background moves the window by the distance dragged.
	 */
	@Test
	void draggingTheBackgroundMovesTheWindow() throws Exception {
		onEdt(() -> {
			MainFrame frame = window.getFrame();
			Component panel = frame.getContentPane();
			Point start = frame.getLocation();
			// The release comes where the pointer is after the window has followed it.
			int[][] steps = { { MouseEvent.MOUSE_PRESSED, 10, 10 }, { MouseEvent.MOUSE_DRAGGED, 30, 25 },
					{ MouseEvent.MOUSE_RELEASED, 10, 10 } };
			for (int[] step : steps) {
				panel.dispatchEvent(new MouseEvent(panel, step[0], System.currentTimeMillis(),
						step[0] == MouseEvent.MOUSE_PRESSED ? 0 : InputEvent.BUTTON1_DOWN_MASK, step[1], step[2], 1, false,
						MouseEvent.BUTTON1));
			}
			assertEquals(new Point(start.x + 20, start.y + 15), frame.getLocation());
		});
	}

	/** Polls a condition on the event thread for up to five seconds. */
	static void waitUntil(java.util.function.BooleanSupplier condition) throws Exception {
		boolean[] met = new boolean[1];
		for (int i = 0; i < 100 && !met[0]; i++) {
			onEdt(() -> met[0] = condition.getAsBoolean());
			if (!met[0]) {
				Thread.sleep(50);
			}
		}
		assertTrue(met[0]);
	}
}
