/*
 * Builds and runs the chess application's main window: a frame holding a board panel and a menu
 * bar of eight top-level menus, their submenus and many menu items. Nearly every member is created
 * lazily by its own getter on first call, and each item's action listener is built with this
 * window so it can reach the other items and the controller. launch drives startup in a fixed
 * order: build the frame and menus through getFrame, prefill the menus whose contents come from
 * listeners, assign keyboard mnemonics, sync item states with settings, wait for loading, then
 * show the window. After launch, settings notifications with the MENU_STATE key run
 * updateMenuState again. The two engine item lists, one for the computer menu and one for the
 * advisor menu, are shared by buildPlayerItems, updateSelection and updateMenuState.
 */
package com.selvobex.chess.app;

import common.Common;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.Closeable;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.MenuListener;

public final class MainWindow implements Listener {
	MainFrame frame = null;

	private BoardPanel mainPanel = null;

	private JMenuBar menuBar = null;

	JMenu firstMenu = null;

	private JMenu gameMenu = null;

	private JMenu editMenu = null;

	JMenu viewMenu = null;

	private JMenu toolsMenu = null;

	JMenu helpMenu = null;

	private JMenuItem saveItem = null;

	private JMenuItem loadItem = null;

	private JMenuItem newGameItem = null;

	private JMenuItem restartItem = null;

	private JMenuItem resignItem = null;

	JCheckBoxMenuItem autoCheckItem = null;

	private JMenuItem exitItem = null;

	private JMenuItem reconnectItem = null;

	private JMenuItem aboutAppItem = null;

	JCheckBoxMenuItem pauseItem = null;

	private JMenuItem flipItem = null;

	private JMenuItem fullscreenItem = null;

	private JMenuItem screenshotItem = null;

	JRadioButtonMenuItem whiteUserItem = null;

	JRadioButtonMenuItem whiteMachineItem = null;

	JRadioButtonMenuItem localUserItem = null;

	JRadioButtonMenuItem localMachineItem = null;

	private JMenuItem settingsItem = null;

	private JMenuItem optionsItem = null;

	private JMenuItem helpItem = null;

	private JMenuItem quitItem = null;

	private JMenuItem preferencesItem = null;

	private JMenuItem newItem = null;

	private JMenuItem openItem = null;

	private JMenuItem toolsFlipItem = null;

	private JMenuItem redoItem = null;

	private JMenuItem undoItem = null;

	private JMenu boardStyleMenu = null;

	private JMenu pieceStyleMenu = null;

	/**
	 * Maps each board-style resource string passed to addStyleItem to its radio item; it is filled
	 * only while getBoardStyleMenu builds that submenu.
	 */
	Map radioItemsByName = new HashMap();

	/**
	 * Maps each piece-style resource string passed to addPieceStyleItem to its radio item; it is
	 * filled only while getPieceStyleMenu builds that submenu.
	 */
	Map radioItemsByKey = new HashMap();

	JCheckBoxMenuItem showLabelsItem = null;

	private JRadioButtonMenuItem playWhiteItem = null;

	private JRadioButtonMenuItem playBlackItem = null;

	JCheckBoxMenuItem showHintsItem = null;

	private JCheckBoxMenuItem showCoordsItem = null;

	JCheckBoxMenuItem flipBoardItem = null;

	JCheckBoxMenuItem soundItem = null;

	JCheckBoxMenuItem animateItem = null;

	private JMenuItem aboutItem = null;

	JCheckBoxMenuItem showNumbersItem = null;

	JCheckBoxMenuItem showCheckItem;

	JCheckBoxMenuItem showBoardItem;

	JCheckBoxMenuItem showAnalysisItem;

	/**
	 * Two engine item lists, indexed by AnalysisType index. Each slot stays null until
	 * buildPlayerItems fills it, so updateMenuState and updateSelection only work once the menu
	 * bar has been built.
	 */
	private List[] menuItemsByColor = new ArrayList[2];

	private JMenu modeMenu = null;

	private JMenu computerMenu = null;

	private JMenu advisorMenu = null;

	private JMenu optionsMenu = null;

	private JMenuItem openEditItem = null;

	private JMenuItem newGameEditItem = null;

	private JMenuItem saveAsEditItem = null;

	private JMenuItem copyEditItem = null;

	private JMenuItem pasteEditItem = null;

	private JMenuItem deleteEditItem = null;

	private JMenuItem selectAllEditItem = null;

	private JMenuItem undoEditItem = null;

	ChessController application;

	private ImageCache imageCache;

	/**
	 * Top-level menus in menu-bar order. applyMnemonics walks this list, so among menus with no
	 * marked or configured mnemonic this order decides which one claims a letter first.
	 */
	private final List menus = new ArrayList();

	/**
	 * Listeners that build their menu's contents when it is selected. notifyMenuListeners runs
	 * each of them once at startup, so those menus already hold items when mnemonics are assigned.
	 */
	private final List menuListeners = new ArrayList();

	/**
	 * Menu label text mapped to the code point configured for it; applyMnemonics fills it before
	 * any mnemonic is assigned.
	 */
	private final Map mnemonicOverrides = new HashMap();

	/**
	 * Swing timer firing every 100 ms into a SideMenuListener bound to this window; it is created
	 * here but not started by this class.
	 */
	final Timer refreshTimer = new Timer(100, new SideMenuListener(this));

	boolean refreshPending;

	public void launch(ChessController controller) {
		// If the system look and feel can't be set, each failure is ignored and Swing's default
		// look stays in place.
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (ClassNotFoundException ex) {
		} catch (InstantiationException ex) {
		} catch (IllegalAccessException ex) {
		} catch (javax.swing.UnsupportedLookAndFeelException ex) {
		}
		// The controller and image cache must be set before getFrame runs, because getFrame passes
		// both to MainFrame.create and BoardPanel.create. FrameSetup.install calls getFrame, so
		// from this point the menu bar and both engine item lists exist.
		application = controller;
		imageCache = ImageCache.getInstance(controller);
		FrameSetup.install(controller, getFrame());
		// Loading runs on its own thread while this thread finishes setting up the menus; the join
		// below waits for it.
		Thread thread = BaseDialog.startLoading(controller);
		BusyCursorHandler.getInstance(controller, getFrame());
		// Menus are prefilled before mnemonics are applied, because applyMenuMnemonics only sees
		// the items a menu holds at that moment. updateMenuState then needs the engine lists that
		// getFrame already built.
		notifyMenuListeners();
		applyMnemonics();
		updateMenuState();
		// From here on, settings changes reach onNotify, which reacts only to MENU_STATE.
		controller.getSettings().addListener(this);
		// An interrupted wait for the loading thread ends the process with status 1, and so does
		// an interrupted wait for the board panel below.
		try {
			thread.join();
		} catch (InterruptedException ex) {
			System.exit(1);
		}
		// The image cache is refreshed only after the loading thread has finished.
		imageCache.refresh();
		try {
			getMainPanel().awaitLoad();
		} catch (InterruptedException ex) {
			System.exit(1);
		}
		BaseDialog.launchBackground(controller);
		// The window is shown later, on the event dispatch thread, through ShowWindowRunnable.
		SwingUtilities.invokeLater(new ShowWindowRunnable(this));
	}

	/**
	 * Creates the frame once and returns the same instance afterwards. DO_NOTHING_ON_CLOSE leaves
	 * all closing behaviour to MainWindowCloseListener.
	 */
	final MainFrame getFrame() {
		if (frame == null) {
			frame = MainFrame.create(application, imageCache);
			frame.setDefaultCloseOperation(MainFrame.DO_NOTHING_ON_CLOSE);
			frame.addWindowListener(new MainWindowCloseListener(this));
			// Window icons in several sizes; images that cannot be read are skipped.
			List inputStreams = Stream
					.of(new String[] { StringTable.decode("=ADo-"), StringTable.decode("mm6x-"),
							StringTable.decode("mmrR-"), StringTable.decode("mmL<-"), StringTable.decode("OO6x-"),
							StringTable.decode("DADxD") })
					.map(s -> String.format(StringTable.decode("oV{QF<do00bO{<dz-"), s))
					.map(s -> Streams.toBuffered(Common.class.getResourceAsStream(s))).collect(Collectors.toList());
			// Each buffered stream goes through ImageIO.read. A read exception, or the null that
			// ImageIO returns when no reader fits, drops that icon, so the icon list can be
			// shorter than the six paths or empty.
			List images = (List) inputStreams.stream().map(stream -> {
				try {
					return ImageIO.read((InputStream) stream);
				} catch (Exception ignore) {
				}
				return null;
			}).filter(image -> image != null).collect(Collectors.toList());
			frame.setIconImages(images);
			// The streams are closed only after every image has been read, and quietly, so a
			// failing close can't stop the frame setup.
			inputStreams.stream().forEach(stream -> Streams.closeQuietly((Closeable) stream));
			frame.setJMenuBar(getMenuBar());
			frame.setContentPane(getMainPanel());
			// One listener receives both press and motion events from the board panel, so it can
			// follow a drag from start to end.
			WindowDragListener listener = new WindowDragListener(this);
			getMainPanel().addMouseListener(listener);
			getMainPanel().addMouseMotionListener(listener);
			// pack runs first so the frame has its preferred size before it is maximized and
			// centered; setLocationRelativeTo(null) centers it on the screen.
			frame.pack();
			// The frame is maximized only when the setting stored under TIMER_KEY is true; the
			// bitwise OR keeps any other state bits.
			if (application.getSettings().getBoolean(SettingKeys.TIMER_KEY)) {
				frame.setExtendedState(frame.getExtendedState() | MainFrame.MAXIMIZED_BOTH);
			}
			frame.setLocationRelativeTo(null);
		}
		return frame;
	}

	/**
	 * Creates the board panel once; getFrame uses it as the content pane and launch waits on it
	 * through awaitLoad.
	 */
	private BoardPanel getMainPanel() {
		if (mainPanel == null) {
			mainPanel = BoardPanel.create(application, imageCache);
		}
		return mainPanel;
	}

	/**
	 * Builds the bar once. Each menu getter also builds its own items lazily, so the first call
	 * here creates nearly every item and both engine item lists.
	 */
	private JMenuBar getMenuBar() {
		if (menuBar == null) {
			menuBar = new JMenuBar();
			menus.add(getFirstMenu());
			menus.add(getGameMenu());
			menus.add(getViewMenu());
			menus.add(getModeMenu());
			menus.add(getToolsMenu());
			menus.add(getOptionsMenu());
			menus.add(getEditMenu());
			menus.add(getHelpMenu());
			for (Iterator iterator = menus.iterator(); iterator.hasNext();) {
				JMenu menu = (JMenu) iterator.next();
				// Every top-level menu gets a MenuSelectionListener in addition to any listener
				// its own getter attached.
				attachMenuListener(menu);
				menuBar.add(menu);
			}
		}
		return menuBar;
	}

	// Key codes of the letters A to Z.
	private Collection alphabetCodes() {
		// Returns a new set of Integer codes 65 to 90 on each call, so each caller removes codes
		// from its own pool.
		return (Set) IntStream.range('A', 'Z' + 1).mapToObj(i -> i).collect(Collectors.toSet());
	}

	// Mnemonics for the top-level menus: letters without W and B, plus the comma key.
	private Collection mnemonicCandidates() {
		// This one pool is shared by all top-level menus, so no two of them can get the same key.
		Collection codes = alphabetCodes();
		// The boxed Integer is removed, not an index. Dropping W and B keeps top-level menus away
		// from the Alt+W and Alt+B accelerators used by getPlayWhiteItem and getPlayBlackItem.
		codes.remove((int) 'W');
		codes.remove((int) 'B');
		codes.add((int) ',');
		return codes;
	}

	private void applyMnemonics() {
		Collection codes = mnemonicCandidates();
		// The override string comes from the message bundle; if it is blank, no overrides are
		// recorded.
		String explicitMnemonics = Messages.getString(StringTable.decode("J2J9>2J2{<McH"));
		if (!explicitMnemonics.isBlank()) {
			// The string is split into assignments, and each assignment into label and key. Only
			// pairs with exactly two parts count, and the first code point of the second part
			// becomes the code; for example, a second part of Q maps the label to 81.
			String[] assignments = explicitMnemonics.split(StringTable.decode("nnN--"));
			for (String assignment : assignments) {
				String[] pair = assignment.split(StringTable.decode("RtR--"));
				if (pair.length == 2) {
					mnemonicOverrides.put(pair[0], pair[1].codePointAt(0));
				}
			}
		}
		// Top-level menus take codes from the shared pool in priority order. After each menu gets
		// its own mnemonic, its items are assigned at once, each level from a fresh pool.
		for (Iterator iterator = sortByMnemonicPriority(menus).iterator(); iterator.hasNext();) {
			JMenu menu = (JMenu) iterator.next();
			applyMnemonic(menu, codes);
			applyMenuMnemonics(menu);
		}
	}

	// Items with a marked or configured mnemonic come first, so they get their key before the others.
	private List sortByMnemonicPriority(Collection items) {
		// A LinkedList keeps the repeated inserts at the front cheap.
		List ordered = new LinkedList();
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			AbstractButton item = (AbstractButton) iterator.next();
			// Null entries, which JMenu.getItem returns for separators, and buttons without text
			// are left out of the result.
			if (item == null) {
				continue;
			}
			String label = item.getText();
			if (label == null) {
				continue;
			}
			// Prioritized items are inserted at index 0, so they come out in reverse order ahead
			// of the rest. For example, [A plain, B marked, C marked] becomes [C, B, A].
			if (Messages.getMarkIndexes().containsKey(label) || mnemonicOverrides.containsKey(label)) {
				ordered.add(0, item);
			} else {
				ordered.add(item);
			}
		}
		return ordered;
	}

	/**
	 * Each menu level gets a fresh A to Z pool without the comma. Letters are unique among
	 * siblings but can repeat across different menus and levels.
	 */
	private void applyMenuMnemonics(JMenu menu) {
		Collection codes = alphabetCodes();
		Collection children = new ArrayList();
		int count = menu.getItemCount();
		for (int i = 0; i < count; i++) {
			children.add(menu.getItem(i));
		}
		for (Iterator iterator = sortByMnemonicPriority(children).iterator(); iterator.hasNext();) {
			JMenuItem item = (JMenuItem) iterator.next();
			// An item whose mnemonic is set as not visible is skipped completely: it gets no
			// mnemonic and, if it is a submenu, its children are not visited.
			if (item instanceof MnemonicTextSetter && !((MnemonicTextSetter) item).isMnemonicVisible()) {
				continue;
			}
			applyMnemonic(item, codes);
			// A submenu first takes its own letter from its parent's pool, and only then are its
			// children assigned from a new pool.
			if (item instanceof JMenu) {
				applyMenuMnemonics((JMenu) item);
			}
		}
	}

	/**
	 * Tries three sources in order: the marked index from Messages, the configured override, then
	 * the first free letter of the label. The chosen code is removed from availableCodes, so later
	 * items can't take it. If nothing fits, the button is left unchanged.
	 */
	private void applyMnemonic(AbstractButton item, Collection availableCodes) {
		if (item == null) {
			return;
		}
		String label = item.getText();
		if (label == null) {
			return;
		}
		// The marked index is a character index into the label. The upper-cased code at that index
		// must still be free; if it is taken, the method falls through to the next source.
		Integer marked = (Integer) Messages.getMarkIndexes().get(label);
		if (marked != null) {
			Integer code = Character.toUpperCase(label.codePointAt(marked));
			if (availableCodes.remove(code)) {
				item.setMnemonic(code);
				// Only the marked source sets the underlined index explicitly; for the other two,
				// setMnemonic lets Swing underline the first matching character.
				item.setDisplayedMnemonicIndex(marked);
				return;
			}
		}
		Integer explicit = (Integer) mnemonicOverrides.get(label);
		// The override code is used as configured. If it is already taken or not in the pool, the
		// label scan below runs instead.
		if (explicit != null && availableCodes.remove(explicit)) {
			item.setMnemonic(explicit);
			return;
		}
		// Otherwise take the first character of the label whose key is still free.
		String normalized = label.toUpperCase(Messages.getLocale());
		// The label is upper-cased with the message locale. For example, "Game" with G taken and A
		// free gets A. Spaces, digits and other characters not in the pool are skipped.
		int length = normalized.length();
		for (int index = 0; index < length; index++) {
			int code = normalized.codePointAt(index);
			if (availableCodes.remove(code)) {
				item.setMnemonic(code);
				return;
			}
		}
	}

	/**
	 * Passes a null event, so every listener in menuListeners must handle null. Only the listeners
	 * from the first, view and help menus are in this list.
	 */
	private void notifyMenuListeners() {
		for (Iterator iterator = menuListeners.iterator(); iterator.hasNext();) {
			MenuListener listener = (MenuListener) iterator.next();
			listener.menuSelected(null);
		}
	}

	private void updateMenuState() {
		// Runs at startup and again on each MENU_STATE notification, applying MenuItemState.update
		// to a fixed set of items.
		Settings2 settings = application.getSettings();
		MenuItemState.update(getOptionsItem(), settings);
		MenuItemState.update(getHelpItem(), settings);
		// Covers both engine lists; each must already have been built by buildPlayerItems.
		for (Iterator iterator = List.of(AnalysisType.TahPocitace.getIndex(), AnalysisType.Poradit.getIndex())
				.iterator(); iterator.hasNext();) {
			int index = (Integer) iterator.next();
			for (Iterator iterator2 = menuItemsByColor[index].iterator(); iterator2.hasNext();) {
				EngineMenuItem entry = (EngineMenuItem) iterator2.next();
				EngineOptions config = entry.getEntry();
				String command = config.getString(OptionKeys.VARIANT);
				// An engine entry is updated only if it is the start-command entry or its depth is
				// above 1. For example, depth 1 is skipped and depth 2 is updated.
				if (!EngineNames.START_COMMAND.equals(command)
						&& config.getInt(OptionKeys.DEPTH) <= 1) {
					continue;
				}
				MenuItemState.update(entry, settings);
			}
		}
		MenuItemState.update(getFlipItemForTools(), settings);
		MenuItemState.update(getShowCheckItem(), settings);
		MenuItemState.update(getShowBoardItem(), settings);
		// Reads the editMenu field directly, so getEditMenu must already have run; separators come
		// back as null and are skipped.
		for (int i = 0, lastIndex = editMenu.getItemCount(); i < lastIndex; i++) {
			JMenuItem item = editMenu.getItem(i);
			if (item == null) {
				continue;
			}
			MenuItemState.update(item, settings);
		}
		MenuItemState.update(getAutoCheckItem(), settings);
	}

	/**
	 * Created empty. MenuRebuildListener fills it when it is opened, and at startup it is filled
	 * through notifyMenuListeners.
	 */
	private JMenu getFirstMenu() {
		if (firstMenu == null) {
			firstMenu = new JMenu();
			firstMenu.setText(Messages.getString(StringTable.decode("d<d}F0d9c0{IY0N--")));
			MenuRebuildListener listener = new MenuRebuildListener(this);
			firstMenu.addMenuListener(listener);
			menuListeners.add(listener);
		}
		return firstMenu;
	}

	/**
	 * Holds three fixed items; their accelerators are Ctrl+O, Ctrl+S and Ctrl+Shift+S.
	 */
	private JMenu getGameMenu() {
		if (gameMenu == null) {
			gameMenu = new JMenu();
			gameMenu.setText(Messages.getString(StringTable.decode("G2MG{yM2I<JO>")));
			gameMenu.add(getQuitItem());
			gameMenu.add(getOptionsItem());
			gameMenu.add(getHelpItem());
		}
		return gameMenu;
	}

	/**
	 * Attaches a MenuSelectionListener that is given both this window and the menu.
	 */
	private void attachMenuListener(JMenu menu) {
		menu.addMenuListener(new MenuSelectionListener(this, menu));
	}

	/**
	 * Like the first menu, this one is created empty and filled by its GameMenuListener, which is
	 * also registered for the startup prefill.
	 */
	private JMenu getViewMenu() {
		if (viewMenu == null) {
			viewMenu = new JMenu();
			viewMenu.setText(Messages.getString(StringTable.decode("22MG{yM2PBJT>")));
			GameMenuListener listener = new GameMenuListener(this);
			viewMenu.addMenuListener(listener);
			menuListeners.add(listener);
		}
		return viewMenu;
	}

	/**
	 * Two items, a separator, then the Ctrl+D item.
	 */
	private JMenu getToolsMenu() {
		if (toolsMenu == null) {
			toolsMenu = new JMenu();
			toolsMenu.setText(Messages.getString(StringTable.decode("Q<MQQ0MiL<l2>2dGp<o--")));
			toolsMenu.add(getRedoItemForTools());
			toolsMenu.add(getUndoItemForTools());
			toolsMenu.addSeparator();
			toolsMenu.add(getFlipItemForTools());
		}
		return toolsMenu;
	}

	/**
	 * The accelerator comes from the KeyBindings constant and the action from ActionFactory, not
	 * from a listener built with this window.
	 */
	private JMenuItem getOpenItem() {
		if (openItem == null) {
			openItem = new FlagMenuItem(true);
			openItem.setText(Messages.getString(StringTable.decode("LBJOfVqvL<9Q>r{I<<lOP<BN-")));
			openItem.setAccelerator(KeyBindings.DELETE_KEY);
			openItem.addActionListener(ActionFactory.gameMenuAction(application));
		}
		return openItem;
	}

	private JMenuItem getFlipItemForTools() {
		if (toolsFlipItem == null) {
			toolsFlipItem = new FlagMenuItem(true);
			toolsFlipItem.setText(Messages.getString(StringTable.decode("0Vl{0<{TBBB}PBMY-")));
			// Passing false to getKeyStroke fires the accelerator on key press, not release; the
			// same holds for every three-argument KeyStroke in this class.
			toolsFlipItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_DOWN_MASK, false));
			toolsFlipItem.addActionListener(new FlipBoardAction(this));
		}
		return toolsFlipItem;
	}

	private JMenuItem getRedoItemForTools() {
		if (redoItem == null) {
			redoItem = new FlagMenuItem(true);
			redoItem.setText(Messages.getString(StringTable.decode("arMIxfqi0/&GV/qiJf{MV99itr&Q5o{2fBqT9/M<-")));
			// F6 with no modifier; the next item uses F7.
			redoItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0));
			redoItem.addActionListener(new SetWhiteSideAction(this));
		}
		return redoItem;
	}

	private JMenuItem getUndoItemForTools() {
		if (undoItem == null) {
			undoItem = new FlagMenuItem(true);
			undoItem.setText(Messages.getString(StringTable.decode("rrMIxfqiMr&TJrFiJf{MV99itr&Q5o{2fBqT9/M<-")));
			undoItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0));
			undoItem.addActionListener(new SetBlackSideListener(this));
		}
		return undoItem;
	}

	/**
	 * The Alt+W accelerator here, and Alt+B on the next item, are why mnemonicCandidates removes W
	 * and B.
	 */
	final JMenuItem getPlayWhiteItem() {
		if (playWhiteItem == null) {
			playWhiteItem = new FlagRadioMenuItem(true);
			playWhiteItem.setText(Messages.getString(StringTable.decode("BBl9BV{8YB9c{9{8XB{2Y")));
			playWhiteItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.ALT_DOWN_MASK, false));
			playWhiteItem.addActionListener(new SetWhiteSideListener(this));
		}
		return playWhiteItem;
	}

	final JMenuItem getPlayBlackItem() {
		if (playBlackItem == null) {
			playBlackItem = new FlagRadioMenuItem(true);
			playBlackItem.setText(Messages.getString(StringTable.decode("sBl9BV{8rV9ifVM8XB{2Y")));
			playBlackItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, InputEvent.ALT_DOWN_MASK, false));
			playBlackItem.addActionListener(new SetBlackSideAction(this));
		}
		return playBlackItem;
	}

	/**
	 * Has no accelerator, so it can only be reached through the menu or its mnemonic.
	 */
	final JCheckBoxMenuItem getShowHintsItem() {
		if (showHintsItem == null) {
			showHintsItem = new FlagCheckMenuItem(true);
			showHintsItem.setText(Messages.getString(StringTable.decode("QVBQ2<9O9<{dQ9BQ2")));
			showHintsItem.addActionListener(new ToggleBeepAction(this));
		}
		return showHintsItem;
	}

	final JCheckBoxMenuItem getShowCoordsItem() {
		if (showCoordsItem == null) {
			showCoordsItem = new FlagCheckMenuItem(true);
			showCoordsItem.setText(Messages.getString(StringTable.decode("fBBT9VfuNVMMcrgO@29vf<z--")));
			showCoordsItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.CTRL_DOWN_MASK, false));
			showCoordsItem.addActionListener(new ToggleSoundAction(this));
		}
		return showCoordsItem;
	}

	final JCheckBoxMenuItem getFlipBoardItem() {
		if (flipBoardItem == null) {
			flipBoardItem = new FlagCheckMenuItem(true);
			flipBoardItem.setText(Messages.getString(StringTable.decode("99lM/BFG99{T9B92f9BMmBfvN<o--")));
			flipBoardItem.addActionListener(new ToggleGlimpseAction(this));
		}
		return flipBoardItem;
	}

	final JCheckBoxMenuItem getSoundItem() {
		if (soundItem == null) {
			soundItem = new FlagCheckMenuItem(true);
			soundItem.setText(Messages.getString(StringTable.decode("df{dn9FQTf{8T99iof9dxrMQBB9vIrF&-")));
			soundItem.addActionListener(new ToggleTablebaseStorageAction(this));
		}
		return soundItem;
	}

	final JCheckBoxMenuItem getAnimateItem() {
		if (animateItem == null) {
			animateItem = new FlagCheckMenuItem(true);
			animateItem.setText(Messages.getString(StringTable.decode("9f{dn9FQTf{8T99iof9dxB9Q>VMiA9fe-")));
			animateItem.addActionListener(new ToggleReopenLastAction(this));
		}
		return animateItem;
	}

	/**
	 * F5 with no modifier.
	 */
	private JMenuItem getAboutItem() {
		if (aboutItem == null) {
			aboutItem = new FlagMenuItem(true);
			aboutItem.setText(Messages.getString(StringTable.decode("BVBQ2<9OlB9clBBI>")));
			aboutItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
			aboutItem.addActionListener(new ShowOptionsAction(this));
		}
		return aboutItem;
	}

	final JCheckBoxMenuItem getShowLabelsItem() {
		if (showLabelsItem == null) {
			showLabelsItem = new FlagCheckMenuItem(true);
			showLabelsItem.setText(Messages.getString(StringTable.decode("sBBT9VfuF<{MP<g8T<{9P2R--")));
			showLabelsItem.addActionListener(new ToggleCloudPowerAction(this));
		}
		return showLabelsItem;
	}

	final JCheckBoxMenuItem getShowNumbersItem() {
		if (showNumbersItem == null) {
			showNumbersItem = new FlagCheckMenuItem(true);
			showNumbersItem.setText(Messages.getString(StringTable.decode("9Bg2VVdMN2duTVgMY9gf-")));
			showNumbersItem.addActionListener(new ToggleShowMoveCountAction(this));
		}
		return showNumbersItem;
	}

	final JCheckBoxMenuItem getShowCheckItem() {
		if (showCheckItem == null) {
			showCheckItem = new FlagCheckMenuItem(true);
			showCheckItem.setText(Messages.getString(StringTable.decode("99lM/BFG0r{2yrJOnVd2n<92>Bz--")));
			showCheckItem.addActionListener(new ToggleWhiteStrengthAction(this));
		}
		return showCheckItem;
	}

	final JCheckBoxMenuItem getShowBoardItem() {
		if (showBoardItem == null) {
			showBoardItem = new FlagCheckMenuItem(true);
			showBoardItem.setText(Messages.getString(StringTable.decode("FBl9BV{8FBB8YfJ9/VM2@")));
			showBoardItem.addActionListener(new SetLevelAction(this));
		}
		return showBoardItem;
	}

	private JMenu getEditMenu() {
		if (editMenu == null) {
			editMenu = new JMenu();
			editMenu.setText(Messages.getString(StringTable.decode("22MG{yM2>Bg8K")));
			editMenu.add(getNewItem());
			editMenu.add(getPreferencesItem());
			editMenu.add(getOpenItem());
			editMenu.addSeparator();
			editMenu.add(getPauseItem());
			editMenu.add(getFlipItem());
			editMenu.add(getFullscreenItem());
			editMenu.add(getScreenshotItem());
			ViewMenuListener listener = new ViewMenuListener(this);
			editMenu.addMenuListener(listener);
		}
		return editMenu;
	}

	private JMenu getHelpMenu() {
		if (helpMenu == null) {
			helpMenu = new JMenu();
			helpMenu.setText(Messages.getString(StringTable.decode("X2MG{yM2@VJOX")));
			EditMenuListener listener = new EditMenuListener(this);
			helpMenu.addMenuListener(listener);
			menuListeners.add(listener);
		}
		return helpMenu;
	}

	/**
	 * Alt+F4 with no extra modifier.
	 */
	final JMenuItem getSaveItem() {
		if (saveItem == null) {
			saveItem = new FlagMenuItem(true);
			saveItem.setText(Messages.getString(StringTable.decode("W<J}>2M2YyJ8K")));
			saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.ALT_DOWN_MASK, false));
			saveItem.addActionListener(new CloseBoardAction(this));
		}
		return saveItem;
	}

	/**
	 * F1 with no modifier.
	 */
	final JMenuItem getLoadItem() {
		if (loadItem == null) {
			loadItem = new FlagMenuItem(true);
			loadItem.setText(Messages.getString(StringTable.decode("MBJOfVqvV9M}@r{uQV{2QfMz-")));
			loadItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, false));
			loadItem.addActionListener(new OpenPgnLinkAction(this));
		}
		return loadItem;
	}

	final JMenuItem getNewGameItem() {
		if (newGameItem == null) {
			newGameItem = new FlagMenuItem(true);
			newGameItem.setText(Messages.getString(StringTable.decode("fBl9BV{829{dQfJOlV92F")));
			newGameItem.addActionListener(new OpenMoveListLinkAction(this));
		}
		return newGameItem;
	}

	final JMenuItem getRestartItem() {
		if (restartItem == null) {
			restartItem = new FlagMenuItem(true);
			restartItem.setText(Messages.getString(StringTable.decode("2<J}>2M2{VJvH")));
			restartItem.addActionListener(new OpenPositionLinkAction(this));
		}
		return restartItem;
	}

	final JMenuItem getResignItem() {
		if (resignItem == null) {
			resignItem = new FlagMenuItem(true);
			resignItem.setText(Messages.getString(StringTable.decode("MVJI<<MiL2BiV0M2X2N--")));
			resignItem.addActionListener(new OpenLogLinkAction(this));
		}
		return resignItem;
	}

	final JCheckBoxMenuItem getAutoCheckItem() {
		if (autoCheckItem == null) {
			autoCheckItem = new FlagCheckMenuItem(true);
			autoCheckItem.setText(Messages.getString(StringTable.decode("vfdvt9&{AVdv29&}Pf&diVdcn/dvtVo--")));
			autoCheckItem.addActionListener(new ToggleOptionOAction(this));
		}
		return autoCheckItem;
	}

	final JMenuItem getExitItem() {
		if (exitItem == null) {
			exitItem = new FlagMenuItem(false);
			exitItem.setText(Messages.getString(StringTable.decode("2VBQ2<9Oc2M}l99Q2")));
			exitItem.addActionListener(new LoadResourceAction(this));
		}
		return exitItem;
	}

	final JMenuItem getReconnectItem() {
		if (reconnectItem == null) {
			reconnectItem = new FlagMenuItem(false);
			// The label suffix depends on isExpiryMonth: when it is true, a message string sits
			// between two fixed pieces; otherwise one fixed piece is used. The text is worked out
			// once, when the item is created.
			String person = application.getSettings().isExpiryMonth() ? StringTable.decode("a5p<-")
					+ Messages.getString(StringTable.decode("VVd8LV&ct9MvnBl82V&co<d}fV98P"))
					+ StringTable.decode("=7R--") : StringTable.decode("2");
			reconnectItem.setText(
					Messages.getString(StringTable.decode("Tfg2{2B8@fM902MTN2{u{")) + Messages.getString(Messages.CONTACT_KEY) + person);
			reconnectItem.addActionListener(new SaveAction(this));
		}
		return reconnectItem;
	}

	final JMenuItem getAboutAppItem() {
		if (aboutAppItem == null) {
			aboutAppItem = new FlagMenuItem(true);
			// The message is a format pattern, and AppInfo.fullTitle fills its placeholder.
			aboutAppItem.setText(String.format(Messages.getString(StringTable.decode("BVgcy<d9VBJ9K0N--")), AppInfo.fullTitle));
			aboutAppItem.addActionListener(new ShowHelpAction(this));
		}
		return aboutAppItem;
	}

	/**
	 * The field is a check-box item, but it is returned as a JMenuItem. Ctrl+E here forms a family
	 * with Ctrl+Shift+E and Ctrl+Alt+E on the next two items.
	 */
	final JMenuItem getPauseItem() {
		if (pauseItem == null) {
			pauseItem = new FlagCheckMenuItem(true);
			pauseItem.setText(Messages.getString(StringTable.decode("K<J}>2M2>Bg8K")));
			pauseItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_DOWN_MASK, false));
			pauseItem.addActionListener(new SyncMenuItemListener(this));
		}
		return pauseItem;
	}

	private JMenuItem getFlipItem() {
		if (flipItem == null) {
			flipItem = new FlagMenuItem(true);
			flipItem.setText(Messages.getString(StringTable.decode("s9girB&drf{Ipr9TNV9}OVMO{")));
			flipItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,
					InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, false));
			flipItem.addActionListener(new EnableFlagListener(this));
		}
		return flipItem;
	}

	private JMenuItem getFullscreenItem() {
		if (fullscreenItem == null) {
			fullscreenItem = new FlagMenuItem(true);
			fullscreenItem.setText(Messages.getString(StringTable.decode("J9B8TBf}TfM9N/diPBd{Af9{><Jf-")));
			fullscreenItem.setAccelerator(KeyStroke.getKeyStroke(
					KeyEvent.VK_E, InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK, false));
			fullscreenItem.addActionListener(new ToggleBoolListener(this));
		}
		return fullscreenItem;
	}

	private JMenuItem getScreenshotItem() {
		if (screenshotItem == null) {
			screenshotItem = new FlagMenuItem(true);
			screenshotItem.setText(Messages.getString(StringTable.decode("rBJOfVqvffdQLr{Of<d8<Bgx-")));
			screenshotItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,
					InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, false));
			screenshotItem.addActionListener(new ExportPgnListener(this));
		}
		return screenshotItem;
	}

	/**
	 * The label comes from the settings' buildStorageKey, not from the message bundle, and is set
	 * only when the item is created.
	 */
	final JMenuItem getLocalUserItem() {
		if (localUserItem == null) {
			localUserItem = new FlagRadioMenuItem(false);
			localUserItem.setText(application.getSettings().buildStorageKey(SideColor.black, PlayerType.LocalUser));
			localUserItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, InputEvent.CTRL_DOWN_MASK, false));
			localUserItem.addActionListener(new LocalUserSelectListener(this));
		}
		return localUserItem;
	}

	final JMenuItem getLocalMachineItem() {
		if (localMachineItem == null) {
			localMachineItem = new FlagRadioMenuItem(false);
			localMachineItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B,
					InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, false));
			localMachineItem.addActionListener(new LocalMachineSelectListener(this));
		}
		// Unlike the user items, the label is reset on every call, so calling this getter
		// refreshes it from the current settings.
		localMachineItem.setText(application.getSettings().buildStorageKey(SideColor.black, PlayerType.LocalMachine));
		return localMachineItem;
	}

	final JMenuItem getWhiteUserItem() {
		if (whiteUserItem == null) {
			whiteUserItem = new FlagRadioMenuItem(false);
			whiteUserItem.setText(application.getSettings().buildStorageKey(SideColor.white, PlayerType.LocalUser));
			whiteUserItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.CTRL_DOWN_MASK, false));
			whiteUserItem.addActionListener(new LocalUserPlayerListener(this));
		}
		return whiteUserItem;
	}

	final JMenuItem getWhiteMachineItem() {
		if (whiteMachineItem == null) {
			whiteMachineItem = new FlagRadioMenuItem(false);
			whiteMachineItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W,
					InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, false));
			whiteMachineItem.addActionListener(new LocalMachinePlayerListener(this));
		}
		// The label is reset on every call, as in getLocalMachineItem.
		whiteMachineItem.setText(application.getSettings().buildStorageKey(SideColor.white, PlayerType.LocalMachine));
		return whiteMachineItem;
	}

	/**
	 * Ctrl+Alt+S, alongside Ctrl+S and Ctrl+Shift+S on the two items below.
	 */
	final JMenuItem getSettingsItem() {
		if (settingsItem == null) {
			settingsItem = new FlagMenuItem(true);
			settingsItem.setText(Messages.getString(StringTable.decode("FBl9BV{8F0MiQfJT0992F")));
			settingsItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
					InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK, false));
			settingsItem.addActionListener(new DisableBoolListener(this));
		}
		return settingsItem;
	}

	private JMenuItem getOptionsItem() {
		if (optionsItem == null) {
			optionsItem = new FlagMenuItem(true);
			optionsItem.setText(Messages.getString(StringTable.decode("4<J}>2M2HBJd>")));
			optionsItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK, false));
			optionsItem.addActionListener(new SaveGameListener(this));
		}
		return optionsItem;
	}

	private JMenuItem getHelpItem() {
		if (helpItem == null) {
			helpItem = new FlagMenuItem(true);
			helpItem.setText(Messages.getString(StringTable.decode("OVBQ2<9OX9Bc2fd9X")));
			helpItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
					InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, false));
			helpItem.addActionListener(new SaveGameAsListener(this));
		}
		return helpItem;
	}

	private JMenuItem getQuitItem() {
		if (quitItem == null) {
			quitItem = new FlagMenuItem(true);
			quitItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK, false));
			quitItem.setText(Messages.getString(StringTable.decode("W<J}>2M2l2dG{")));
			quitItem.addActionListener(new StartListener(this));
		}
		return quitItem;
	}

	/**
	 * The accelerator comes from KeyBindings.PASTE_KEY, and the action from ActionFactory.
	 */
	private JMenuItem getPreferencesItem() {
		if (preferencesItem == null) {
			preferencesItem = new FlagMenuItem(true);
			preferencesItem.setAccelerator(KeyBindings.PASTE_KEY);
			preferencesItem.setText(Messages.getString(StringTable.decode("=Vl{0<{TyBlOfVlm-")));
			preferencesItem.addActionListener(ActionFactory.toggleAction(application));
		}
		return preferencesItem;
	}

	/**
	 * Ctrl+Shift+C, with its action built by ActionFactory.
	 */
	private JMenuItem getNewItem() {
		if (newItem == null) {
			newItem = new FlagMenuItem(true);
			newItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
					InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, false));
			newItem.setText(Messages.getString(StringTable.decode("9VBQ2<9O0BBir<g{Y")));
			newItem.addActionListener(ActionFactory.playAction(application));
		}
		return newItem;
	}

	/**
	 * Holds only the two engine submenus.
	 */
	private JMenu getModeMenu() {
		if (modeMenu == null) {
			modeMenu = new JMenu();
			modeMenu.setText(Messages.getString(StringTable.decode("lV{2@2{89B{IVB{TlVB9H")));
			modeMenu.add(getComputerMenu());
			modeMenu.add(getAdvisorMenu());
		}
		return modeMenu;
	}

	/**
	 * The label's message key is the string form of PlayerType.LocalMachine followed by the index.
	 * The computer and advisor menus therefore differ only in that trailing number.
	 */
	private JMenu getComputerMenu() {
		if (computerMenu == null) {
			computerMenu = new JMenu();
			int index = AnalysisType.TahPocitace.getIndex();
			computerMenu.setText(Messages.getString(PlayerType.LocalMachine.toString() + index));
			buildPlayerItems(computerMenu, index);
			SideSelectListenerHolder listener = new SideSelectListenerHolder(this, index);
			computerMenu.addMenuListener(listener);
		}
		return computerMenu;
	}

	/**
	 * Built the same way as the computer menu, but with the Poradit index and an
	 * AdvisorMenuSyncListener.
	 */
	private JMenu getAdvisorMenu() {
		if (advisorMenu == null) {
			advisorMenu = new JMenu();
			int index = AnalysisType.Poradit.getIndex();
			advisorMenu.setText(Messages.getString(PlayerType.LocalMachine.toString() + index));
			buildPlayerItems(advisorMenu, index);
			AdvisorMenuSyncListener listener = new AdvisorMenuSyncListener(this, index);
			advisorMenu.addMenuListener(listener);
		}
		return advisorMenu;
	}

	/**
	 * An entry is selected when its variant equals the configured engine name. For
	 * DEFAULT_COMMAND, its depth and mode must also match the settings for this index.
	 * Several entries sharing any other matching variant are all selected.
	 */
	void updateSelection(int index) {
		// The list for this index must already exist. The engine name is read once, while skill
		// and variant are read again for each DEFAULT_COMMAND match.
		List items = menuItemsByColor[index];
		String engineName = application.getSettings().getEngineName(index);
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			EngineMenuItem entry = (EngineMenuItem) iterator.next();
			EngineOptions config = entry.getEntry();
			// For example, with the engine name DEFAULT_COMMAND, skill 3 and variant 0, an entry
			// with depth 3 and mode 0 is selected, while one with depth 5 is cleared.
			if (engineName.equals(config.getString(OptionKeys.VARIANT))
					&& (!EngineNames.DEFAULT_COMMAND.equals(engineName) ||
							(config.getInt(OptionKeys.DEPTH) == application.getSettings().getEngineSkill(index)
									&& config.getInt(OptionKeys.MODE) == application.getSettings().getEngineVariant(index)))) {
				entry.setSelected(true);
			} else {
				entry.setSelected(false);
			}
		}
	}

	private void buildPlayerItems(JMenu menu, int index) {
		List items = menuItemsByColor[index];
		// The list is built only once per index; a later call reuses the same items and only adds
		// them to the menu again.
		if (items == null) {
			items = menuItemsByColor[index] = new ArrayList();
			// One entry per config, in EngineConfigs order. Each entry's listener is bound to this
			// index and its config.
			List configs = EngineConfigs.getEngineConfigs();
			for (Iterator iterator = configs.iterator(); iterator.hasNext();) {
				EngineOptions engineConfig = (EngineOptions) iterator.next();
				EngineMenuItem entry = new EngineMenuItem(engineConfig);
				entry.setText(Messages.describeItem(engineConfig, false));
				entry.addActionListener(new IndexedSelectListener(this, index, engineConfig));
				items.add(entry);
			}
			// A last entry holds only VARIANT set to START_COMMAND. Its accelerator is Ctrl+U in
			// the computer list and Ctrl+Shift+U in the other list.
			Properties raw = new Properties();
			raw.put(OptionKeys.VARIANT, EngineNames.START_COMMAND);
			EngineOptions config = new EngineOptions(raw);
			EngineMenuItem entry = new EngineMenuItem(config);
			entry.setText(Messages.describeItem(config, false));
			entry.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U,
					AnalysisType.TahPocitace.getIndex() == index ? InputEvent.CTRL_DOWN_MASK
							: InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, false));
			entry.addActionListener(new IndexListener(this, index));
			items.add(entry);
		}
		// A separator goes between groups of different variants.
		String previousVariant = null;
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			EngineMenuItem entry = (EngineMenuItem) iterator.next();
			String variant = entry.getEntry().getString(OptionKeys.VARIANT);
			// Only adjacent entries are compared. For example, variants A, A, B, start give A, A,
			// separator, B, separator, start; the same variant appearing again later starts a new
			// group.
			if (previousVariant != null && !previousVariant.equals(variant)) {
				menu.addSeparator();
			}
			previousVariant = variant;
			menu.add(entry);
		}
	}

	/**
	 * Check item with no accelerator, placed after the first separator of the options menu.
	 */
	final JCheckBoxMenuItem getShowAnalysisItem() {
		if (showAnalysisItem == null) {
			showAnalysisItem = new FlagCheckMenuItem(true);
			showAnalysisItem.setText(Messages.getString(StringTable.decode("g9girB&dyV9ir<qupf&dPrdMr")));
			showAnalysisItem.addActionListener(new StateToggleListener(this));
		}
		return showAnalysisItem;
	}

	/**
	 * Builds the fixed layout: two style submenus, then item groups split by four separators; its
	 * MenuStateListener is attached last.
	 */
	private JMenu getOptionsMenu() {
		if (optionsMenu == null) {
			optionsMenu = new JMenu();
			optionsMenu.setText(Messages.getString(StringTable.decode("22MG{yM2}<MGS")));
			optionsMenu.add(getBoardStyleMenu());
			optionsMenu.add(getPieceStyleMenu());
			optionsMenu.add(getShowLabelsItem());
			optionsMenu.addSeparator();
			optionsMenu.add(getShowAnalysisItem());
			optionsMenu.add(getShowHintsItem());
			optionsMenu.add(getShowCoordsItem());
			optionsMenu.addSeparator();
			optionsMenu.add(getFlipBoardItem());
			optionsMenu.add(getAnimateItem());
			optionsMenu.add(getSoundItem());
			optionsMenu.addSeparator();
			optionsMenu.add(getAboutItem());
			optionsMenu.addSeparator();
			optionsMenu.add(getShowNumbersItem());
			optionsMenu.add(getShowCheckItem());
			optionsMenu.add(getShowBoardItem());
			optionsMenu.addMenuListener(new MenuStateListener(this));
		}
		return optionsMenu;
	}

	/**
	 * Items go into a two-level sorted map: outer keys are entry names, inner keys are display
	 * names. Each outer group becomes a block of the menu.
	 */
	private JMenu getBoardStyleMenu() {
		if (boardStyleMenu == null) {
			boardStyleMenu = new JMenu();
			boardStyleMenu.setText(Messages.getString(StringTable.decode("QV{2@2{8QB{2f9{8FVMc@")));
			SortedMap children = new TreeMap();
			addStyleItem(children, BoardThemeDefaults.DEFAULT_BOARD_THEME);
			addStyleItem(children, StringTable.decode("M2lIf0JMX<lqNBl9fyR--"));
			addStyleItem(children, StringTable.decode("B2B2r2g8l<BR@29ON9lZ-"));
			addStyleItem(children, StringTable.decode("X2lIf0JMX<lqN0{GQBR--"));
			addStyleItem(children, StringTable.decode("l2B2rVgiV2Jf@V{}2Bl<-"));
			addStyleItem(children, StringTable.decode("W2J9/VlMB<goPfgONVg}B"));
			addStyleItem(children, StringTable.decode("lVlcF0Be-"));
			addStyleItem(children, StringTable.decode("c0MvQVBTHBl{cBlN-"));
			addStyleItem(children, StringTable.decode("cV{TVfdcNfMu@fMe<r{c2VdcNV98t"));
			addStyleItem(children, StringTable.decode("M<9dpVBM9<MdX0MdV"));
			addStyleItem(children, StringTable.decode("BVBvcIo--"));
			addStyleItem(children, StringTable.decode("IV9ulylOI"));
			addStyleItem(children, StringTable.decode("G2g2cB{GLBJ8{"));
			// The flag becomes true after the first group, so a separator comes before every later
			// group; for example, three groups give two separators.
			boolean first = false;
			for (Iterator iterator = children.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry entry = (Map.Entry) iterator.next();
				if (first) {
					boardStyleMenu.addSeparator();
				}
				// Within a group, items appear in display-name order, as the inner TreeMap sorts
				// them.
				for (Iterator iterator2 = ((SortedMap) entry.getValue()).entrySet().iterator(); iterator2.hasNext();) {
					Map.Entry item = (Map.Entry) iterator2.next();
					boardStyleMenu.add((JMenuItem) item.getValue());
				}
				first = true;
			}
			boardStyleMenu.addMenuListener(new PlayerMenuSyncListener(this));
		}
		return boardStyleMenu;
	}

	/**
	 * Creates one radio item for a board-style resource. The resource string is both its key in
	 * radioItemsByName and the value its NamedCommandListener receives.
	 */
	private void addStyleItem(SortedMap target, String resource) {
		JRadioButtonMenuItem item = new FlagRadioMenuItem(true);
		ResourceEntry entry = Messages.createEntry(resource);
		item.setText(entry.shortName);
		item.addActionListener(new NamedCommandListener(this, resource));
		radioItemsByName.put(resource, item);
		// Within the menu, a second resource with the same name and display name replaces the
		// first, while radioItemsByName still holds both resources.
		putNestedItem(target, entry.name, entry.displayName, item);
	}

	/**
	 * The inner map is created on first use for a key. It is put back every time, which changes
	 * nothing when it already exists.
	 */
	private static void putNestedItem(SortedMap target, String key, String nestedKey, JMenuItem item) {
		SortedMap nested = (SortedMap) target.get(key);
		if (nested == null) {
			nested = new TreeMap();
		}
		nested.put(nestedKey, item);
		target.put(key, nested);
	}

	/**
	 * Same two-level grouping and separator rule as the board-style menu, with its own
	 * ThemeMenuSyncListener.
	 */
	private JMenu getPieceStyleMenu() {
		if (pieceStyleMenu == null) {
			pieceStyleMenu = new JMenu();
			pieceStyleMenu.setText(Messages.getString(StringTable.decode("9V{2@2{8r<MiL998FVMc@")));
			SortedMap children = new TreeMap();
			addPieceStyleItem(children, PieceThemeDefaults.DEFAULT_PIECE_THEME);
			addPieceStyleItem(children, StringTable.decode("oBJQ{yBoLB{IY<o--"));
			addPieceStyleItem(children, StringTable.decode("OBBOZVbTyBJ{p"));
			addPieceStyleItem(children, StringTable.decode("=VBQVyCOpVddP0N--"));
			addPieceStyleItem(children, StringTable.decode("sVJIBypipB{{P0lx-"));
			addPieceStyleItem(children, StringTable.decode("BVl{<>bTyBJ{p"));
			addPieceStyleItem(children, StringTable.decode("G>dul2l{G"));
			boolean first = false;
			for (Iterator iterator = children.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry entry = (Map.Entry) iterator.next();
				if (first) {
					pieceStyleMenu.addSeparator();
				}
				for (Iterator iterator2 = ((SortedMap) entry.getValue()).entrySet().iterator(); iterator2.hasNext();) {
					Map.Entry item = (Map.Entry) iterator2.next();
					pieceStyleMenu.add((JMenuItem) item.getValue());
				}
				first = true;
			}
			pieceStyleMenu.addMenuListener(new ThemeMenuSyncListener(this));
		}
		return pieceStyleMenu;
	}

	/**
	 * Differs from addStyleItem only in using NamedSettingListener and radioItemsByKey.
	 */
	private void addPieceStyleItem(SortedMap target, String resource) {
		JRadioButtonMenuItem item = new FlagRadioMenuItem(true);
		ResourceEntry entry = Messages.createEntry(resource);
		item.setText(entry.shortName);
		item.addActionListener(new NamedSettingListener(this, resource));
		radioItemsByKey.put(resource, item);
		putNestedItem(target, entry.name, entry.displayName, item);
	}

	/**
	 * The label uses Messages.TRIAL_KEY directly; the accelerator is Ctrl+R.
	 */
	final JMenuItem getResetItem() {
		if (newGameEditItem == null) {
			newGameEditItem = new FlagMenuItem(true);
			newGameEditItem.setText(Messages.getString(Messages.TRIAL_KEY));
			newGameEditItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_DOWN_MASK, false));
			newGameEditItem.addActionListener(new MoveListener(this));
		}
		return newGameEditItem;
	}

	/**
	 * Ctrl+1 here and Ctrl+Shift+1 next; the items after that continue the pattern with 2 and 3.
	 */
	final JMenuItem getBackItem() {
		if (openEditItem == null) {
			openEditItem = new FlagMenuItem(true);
			openEditItem.setText(Messages.getString(StringTable.decode("qBJOfVqvI9J2n<gMoBMd<V9<-")));
			openEditItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_1, InputEvent.CTRL_DOWN_MASK, false));
			openEditItem.addActionListener(new NewGameListener(this));
		}
		return openEditItem;
	}

	final JMenuItem getForwardItem() {
		if (saveAsEditItem == null) {
			saveAsEditItem = new FlagMenuItem(true);
			saveAsEditItem.setText(Messages.getString(StringTable.decode("VBg2VVdMN9g{T2{}@9d<-")));
			saveAsEditItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_1,
					InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, false));
			saveAsEditItem.addActionListener(new NewGameWithBoardListener(this));
		}
		return saveAsEditItem;
	}

	/**
	 * Ctrl+2, paired with Ctrl+Shift+2 on the next item.
	 */
	final JMenuItem getLastMoveItem() {
		if (copyEditItem == null) {
			copyEditItem = new FlagMenuItem(true);
			copyEditItem.setText(Messages.getString(StringTable.decode("y9lM/BFGyflTm<BT>rMd2rl2/Vz--")));
			copyEditItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_2, InputEvent.CTRL_DOWN_MASK, false));
			copyEditItem.addActionListener(new NewTwoPlayerGameListener(this));
		}
		return copyEditItem;
	}

	final JMenuItem getHintItem() {
		if (pasteEditItem == null) {
			pasteEditItem = new FlagMenuItem(true);
			pasteEditItem.setText(Messages.getString(StringTable.decode("vfM}m9q29rMvJBdvBT{Ir/J8mBf2yfMTm/z--")));
			pasteEditItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_2,
					InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, false));
			pasteEditItem.addActionListener(new NewTimedTwoPlayerGameAction(this));
		}
		return pasteEditItem;
	}

	/**
	 * Ctrl+3, paired with Ctrl+Shift+3 on the next item.
	 */
	final JMenuItem getFirstMoveItem() {
		if (deleteEditItem == null) {
			deleteEditItem = new FlagMenuItem(true);
			deleteEditItem.setText(Messages.getString(StringTable.decode("eVl{0<{TLBlGf9{e-")));
			deleteEditItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_3, InputEvent.CTRL_DOWN_MASK, false));
			deleteEditItem.addActionListener(new NewMachineMatchAction(this));
		}
		return deleteEditItem;
	}

	final JMenuItem getNextMoveItem() {
		if (selectAllEditItem == null) {
			selectAllEditItem = new FlagMenuItem(true);
			selectAllEditItem.setText(Messages.getString(StringTable.decode("BBJOfVqvI9J2nfMQn<dQ>9Mm-")));
			selectAllEditItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_3,
					InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, false));
			selectAllEditItem.addActionListener(new NewMachineTimedGameAction(this));
		}
		return selectAllEditItem;
	}

	/**
	 * Ctrl+N, with a ShowGameSetupAction bound to this window.
	 */
	final JMenuItem getTakeBackItem() {
		if (undoEditItem == null) {
			undoEditItem = new FlagMenuItem(true);
			undoEditItem.setText(Messages.getString(StringTable.decode("8Bl9BV{8@9lQo9J2F2B8P")));
			undoEditItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_DOWN_MASK, false));
			undoEditItem.addActionListener(new ShowGameSetupAction(this));
		}
		return undoEditItem;
	}

	@Override
	public void onNotify(Notifier ref, Object obj) {
		// Other keys are ignored. The listener is registered in launch, so this only runs after
		// the first updateMenuState.
		if (SettingKeys.MENU_STATE.equals(obj)) {
			updateMenuState();
		}
	}
}
