package com.selvobex.chess.app;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.Timer;

/**
 * Controller component of the chess application, connecting the game
 * model with the view.
 */
public final class ChessController implements BoardProvider {

	public static final String dataDirectory =
			System.getProperty(StringTable.decode("4<9Q}Bb9@2lT>")) +
			File.separator + StringTable.decode("20B2@") + File.separator + StringTable.decode("Q0ddyyBcQy5q-") +
			File.separator + StringTable.decode("lVMc>Vl}}yR--");

	public static final String enginesDirectory =
			System.getProperty(StringTable.decode("4<9Q}Bb9@2lT>")) +
			File.separator + StringTable.decode("+0B2@") + File.separator + StringTable.decode("d<JQHxdGciJ8V0R--");

	static final File startupFile = new File(StringTable.decode("B9B{Y<gI90{FpB9}p"));
	private static final String blankText = StringTable.decode("5");

	ViewState view = new ViewState();

	final SafeSettings settings = new SafeSettings();
	final TimedGame gameSession = TimedGame.create(settings);

	int busyCount;
	private boolean updatingStatus;
	private String statusText = Messages.getString(StringTable.decode("9<lQ>9JG0<9QF<{Y-"));

	boolean demoMode;
	boolean waitingForPlayer;
	private boolean errorShown;

	private int levelWhite = settings.getInt(SettingKeys.MOVES_KEY);
	private int levelBlack = settings.getInt(SettingKeys.INCREMENT_KEY);
	private double speedFactor = 1.0;

	private final GameTicker boardRefresher = new GameTicker(this);

	boolean hintShown, drawClaimed;
	boolean gameEnded;
	boolean quitting;
	boolean analysing;

	boolean gameOverFlag;
	int moveFlags;

	final FileWatcher fileLoader = new FileWatcher();
	final ControllerListener gameListener = new ControllerListener(this);

	ServerSyncTask engineTask;
	long engineStartTime;
	Feature2 pendingTask = null;

	String engineName;

	static final RecoveringExceptionHandler asyncDispatcher =
			new RecoveringExceptionHandler(PlayerHolders.blackSide);
	private static final ExecutorService worker =
			Executors.newSingleThreadExecutor(new HandlerThreadFactory(asyncDispatcher));

	TablebaseDownloader clock;
	ActionListener timeoutListener = null;

	private boolean firstRun = false;
	private final SoundPlayer soundPlayer = SoundPlayer.getInstance();
	static final GameFormat[] fileFormats = new GameFormat[] {
		PgnExporter.getInstance(), FenFormat.getInstance(), MoveListFormat.getInstance()
	};
	private long lastExitPromptTime = 0;

	private ChessController() {
	}

	/**
	 * Creates a fully configured controller.
	 *
	 * @param startPath game file to open, or {@code null}
	 * @return new controller
	 */
	public static ChessController create(String startPath) {
		ChessController controller = new ChessController();
		controller.startup(startPath);
		return controller;
	}

	/**
	 * Performs startup tasks: initializes the model, migrates old configuration,
	 * shows warnings, and launches the startup task if necessary.
	 */
	private void startup(String startPath) {
		long now = System.currentTimeMillis();
		Thread.currentThread().setUncaughtExceptionHandler(PlayerHolders.blackSide);
		Thread.setDefaultUncaughtExceptionHandler(PlayerHolders.whiteSide);
		if (settings.isFileCreated()) {
			settings.set(SettingKeys.FIRST_START, Long.valueOf(now));
		} else if (settings.isEmptyFile() || settings.getLong(SettingKeys.SESSION_START) > 0L) {
			runFeature(new FeatureItem(null,
				Messages.getString(StringTable.decode("VVMM>9qd5f92A9dc0rf}>Td}oV9Gm9duB")),
				String.format(Messages.getString(StringTable.decode("4VfvQVfQ/9&G<Bd}nrMdxVMMPVfd<<M>-")),
						AppInfo.fullTitle, AppInfo.fullTitle),
				null, false));
		}
		// SESSION_START is set on every launch and cleared by saveState. A non-zero value at the
		// next launch therefore means the previous session ended without saving, which triggers
		// the notice above.
		settings.set(SettingKeys.SESSION_START, Long.valueOf(now));
		int level = settings.getInt(SettingKeys.SETTINGS_VERSION);
		// Migration runs only for a stored version of 0 or below other than -1; saveState writes
		// version 5.
		if (level != -1 && level < 1) {
			String thinkEngine = settings.getString(SettingKeys.ENGINE_SELECTION);
			if (StringTable.decode("TVl{<>bTyBJ{p").equals(thinkEngine)) {
				settings.set(SettingKeys.ENGINE_SELECTION, StringTable.decode("lVJIBypipB{{P0lx-"));
			}
		}
		engineName = settings.getString(SettingKeys.ENGINE_NAME);
		// demoMode is true only when both directory checks fail and
		// EnvironmentCheck.isRestrictedEnvironment() returns false. Most features below depend on
		// it.
		demoMode = !isInstallationValid() && !EnvironmentCheck.isRestrictedEnvironment();
		if (demoMode) {
			String tip = settings.getString(SettingKeys.PENDING_TASK);
			if (tip == null) {
				resetBoard(false);
				firstRun = true;
				if (settings.isFileCreated()) {
					startTimeoutTimer();
				}
			} else {
				startEngineTask(tip, false, true);
			}
			if (startPath == null) {
				// Without a start path, the fixed startup file is opened if it exists. With a
				// start path, firstRun is cleared so that the first-run guide is not shown over
				// the opened game.
				if (startupFile.exists()) {
					openFile(startupFile);
				}
			} else {
				fileLoader.queueOpen(startPath);
				firstRun = false;
			}
			// The game listener is registered only in demo mode.
			gameSession.addListener(gameListener);
		} else {
			resetBoard(false);
		}
		// Without a game kept from the last session, the board starts from the start position.
		if (gameSession.getCommandCount() == 0) {
			gameSession.newGame();
		}
		// clock is created after resetBoard. resetBoard calls setServerClock(false), which
		// therefore must tolerate a null clock.
		clock = new TablebaseDownloader(this);
		// A server clock kept on (by a paid user) runs from the start.
		if (settings.getBoolean(SettingKeys.SERVER_CLOCK)) {
			startClock();
		}
		// The loader thread starts after any open request has been handed to it.
		new Thread(fileLoader).start();
		Runtime.getRuntime().addShutdownHook(new ExitThread(this));
	}

	/**
	 * @return the application settings
	 */
	public Settings2 getSettings() {
		return settings;
	}

	/**
	 * @return the model-view object
	 */
	public ViewState getView() {
		return view;
	}

	/**
	 * @return the current game
	 */
	public TimedGame getGame() {
		return gameSession;
	}

	/**
	 * Handles the expiry of the startup timeout.
	 */
	public void handleTimeout() {
		playSound(SoundPlayer.SOUND_CAPTURE);
		if (timeoutListener != null) {
			timeoutListener.actionPerformed(null);
			// Checked again after the call: the delayed path runs only if the field is still set
			// afterwards; otherwise the game starts.
			if (timeoutListener != null) {
				view.getStatusBar().setValue(
						Messages.getString(StringTable.decode("l<lQ>9JMF9{{P<dz-")));
				runFeature(new DelayedAction(this));
				return;
			}
		}
		startGame();
	}

	/**
	 * Starts the game: shows the startup notices and refreshes the board.
	 */
	final void startGame() {
		if (demoMode) {
			int level = settings.getInt(SettingKeys.SETTINGS_VERSION);
			// Stored versions below 5, except -1, show the requirement instead.
			if (5 > level && level != -1) {
				runFeature(new FreeRequirement());
				firstRun = false;
			} else {
				int usage = settings.getInt(SettingKeys.RATING_LEVEL);
				// && binds tighter than ||: usage level 5 always shows the notice, while level 4
				// shows it only after the first launch for an unregistered user.
				if (usage == 5 || usage == 4
						&& !settings.isFileCreated() && !settings.isActivated()) {
					StringBuilder b = new StringBuilder();
					b.append(String.format(Messages.getString(
							usage == 4 ? StringTable.decode("2<JG{2MII2gZ-")
									: StringTable.decode("I<JG{2MII2go-")),
									AppInfo.fullTitle));
					String caption = Messages.getString(StringTable.decode("dVdGQV{iL2BiV0M2X2N--"));
					String text = Messages.getString(StringTable.decode("VrlMN<M}0/gi9fBOAVMvyfJMt<Mk-"));
					String msg1 = Html.link(caption, text);
					Html.paragraph(b, new String[] { msg1 }, Html.SUFFIX);
					
					String last = settings.getLastSource();
					if (last != null) {
						String msg2 = Html.link(last,
								Messages.getString(StringTable.decode("8fg2{2B8@fM902MTN2{u{")));
						Html.paragraph(b, new String[] { msg2 }, Html.SUFFIX);
					}
					runFeature(new FeatureItem(null,
							Messages.getString(StringTable.decode("TBqd<fq{6fF{yodTBf&Q2TdQVo&90TfdoTf2o/o--")),
							Messages.formatWithApp(b.toString()),
							Labels.LABEL_FIRST, false));
					firstRun = false;
				}
			}
			if (firstRun) {
				runFeature(pendingTask = new FirstRunGuide());
			}
			// Converts bytes to MiB (1048576 bytes each). For example, a 512 MiB maximum heap is
			// below 600 and triggers the warning.
			long maxMem = Runtime.getRuntime().maxMemory() / 1048576L;
			if (maxMem < 600L) {
				runFeature(new FeatureItem(
						null, Messages.getString(StringTable.decode("V2M{FVM9tVMuXrdd9V9up0o--")), String.format(Messages
						.getString(StringTable.decode("O292c298I<JQoV{2P<JOH")), maxMem), null, false));
			}
			updateStatus(null);
		} else {
			showError(StringTable.decode("929c{V92oB{u{9{QLBl9H"));
		}
		// The board refresher starts on both paths.
		boardRefresher.start();
	}

	/**
	 * Shows an error notification to the user.
	 *
	 * @param msgKey key of the message to show
	 */
	private void showError(String msgKey) {
		String head = Messages.getString(msgKey);
		errorShown = true;
		ErrorCloseAction w = new ErrorCloseAction(this);
		String text = String.format(
				Messages.getString(StringTable.decode("rBl2@V{MF9d}N2B2rV{e-")),
				Html.link(Links.homepage(), AppInfo.appName),
				Messages.getString(Messages.SUPPORT_KEY));
		runFeature(new FeatureItem(w, head, Messages.formatWithApp(text), Labels.LABEL_FIRST, false));
		updateStatus(head + StringTable.decode("=xR--"));
	}

	/**
	 * Asks the user for confirmation to exit; exits if asked again after the
	 * state has been saved.
	 *
	 * @param completed selects the message shown
	 */
	public void confirmExit(boolean completed) {
		// Once the game has ended, a second request within 3000 ms shows the busy hint. Any later
		// request exits the process with status 1, and after quitting has begun, requests are
		// ignored.
		if (gameEnded) {
			if (quitting) {
				return;
			}
			long now = System.currentTimeMillis();
			if (now - lastExitPromptTime < 3000L) {
				view.getStatusBar().setValue(Messages
						.getString(StringTable.decode("iVJiBrliV2JOLBMdBr{OP2{&-")) + StringTable.decode("55z--")
						+ Messages.getString(Messages.BUSY_HINT));
				return;
			}
			System.exit(1);
		}
		// The first request records the prompt time and starts a reload; a request after quitting
		// has been set saves the state.
		if (quitting) {
			saveState();
		} else {
			lastExitPromptTime = System.currentTimeMillis();
			view.getStatusBar()
					.setValue(Messages.getString(completed
							? StringTable.decode("M9{Go/M97V{Imf9iVfqQ/9dGI/{99r{Z-")
							: StringTable.decode("dVJiBrliV2JOLBMdBr{OP2{&-")));
			runFeature(new ReloadTask(this));
		}
	}

	/**
	 * Stores the temporary game state into permanent settings.
	 */
	final void saveState() {
		try {
			// Settings are reloaded before the in-memory values are written, so these keys
			// override whatever was stored.
			settings.reload();
			settings.set(SettingKeys.ENGINE_NAME, engineName);
			// ANIMATION_SPEED = round(50 * speedFactor * slider / 10). For example, speed 1.0 with
			// slider 10 stores 50.
			settings.set(SettingKeys.ANIMATION_SPEED, Long.valueOf(Math
					.round(50D * speedFactor * ((Integer) view.getProgress().getValue()).intValue() / 10D)));
			settings.set(SettingKeys.MOVES_KEY, Integer.valueOf(levelWhite));
			settings.set(SettingKeys.INCREMENT_KEY, Integer.valueOf(levelBlack));
			settings.set(SettingKeys.SETTINGS_VERSION, Integer.valueOf(5));
			settings.set(SettingKeys.SESSION_START, null);
			settings.saveProperties();
			gameListener.release();
			prepareTurn();
		} catch (Exception ex) {
		} finally {
			quitting = true;
			boardRefresher.actionPerformed(null);
		}
	}

	/**
	 * Verifies the contents of the installation directories.
	 */
	private static boolean isInstallationValid() {
		// The installation counts as valid if either directory passes its check.
		return EnvironmentCheck.verify(dataDirectory, 188019L, Digests.digestAlgorithm1,
			StringTable.decode("Cx3Ae1/mli@Xwu3xpu3Agk|>lx|xlktVdkprdxC5dktRLu@6du3LCi@f{1tmlk/V&k/VzkpAdxpxl1tFli@mQxN--")) ||
			EnvironmentCheck.verify(enginesDirectory, 110833L, Digests.digestAlgorithm1,
			StringTable.decode("jk@mFk3<{k3VD1btv1bVzu3Fpupmlu|xFx/rDk/<libfFkp<libVexpyeu|o{k/A&1tLDubAdu@@ektxlit5&uz--"));
	}

	public void showCallbacks() {
		runFeature(new DefaultCallbacks());
	}

	/**
	 * Asks for a file to save the game to.
	 */
	public void saveGameAs() {
		if (rejectIfRestricted()) {
			return;
		}
		if (!requireMoves()) {
			return;
		}
		runFeature(new PaidFeatureRequirement());
	}

	/**
	 * Checks whether the game has any moves; shows a notification otherwise.
	 */
	private boolean requireMoves() {
		boolean accessible = hasMoves();
		if (!accessible) {
			runFeature(new FeatureItem(null, Messages.getString(StringTable.decode("W2{}lV{IT29OY9dMV2Jo-")),
					Messages.getString(StringTable.decode("r<9i{<fGNrlO/rMi0VBMlrMi@Vz--")), null, false));
		}
		return accessible;
	}

	/**
	 * Checks whether the game has any moves: more commands than the one that starts it.
	 */
	final boolean hasMoves() {
		return gameSession.getCommandCount() > 1;
	}

	/**
	 * Starts a new task request.
	 *
	 * @param rawTask task to start
	 */
	public void startSearch(String rawTask) {
		startEngineTask(rawTask, true, false);
	}

	/**
	 * Starts a task on the worker thread unless one is already running.
	 *
	 * @param task task to start
	 */
	private void startEngineTask(String task, boolean feedback, boolean demoQuery) {
		// Only one engine task may exist; a second request only shows the license warning when
		// feedback is requested.
		if (engineTask != null) {
			if (feedback) {
				showLicenseWarning();
			}
			return;
		}
		engineStartTime = System.currentTimeMillis();
		engineTask = new ServerSyncTask(settings, task, engineName, feedback, isRestricted(), demoQuery);
		// The shared static dispatcher gets a new listener for each task, replacing the previous
		// one.
		asyncDispatcher.setRecovery(new EngineTaskListener(this));
		worker.execute(engineTask);
		if (feedback) {
			showLicenseWarning();
		}
	}

	/**
	 * Starts a background task and a two-minute timeout for it.
	 */
	private void startTimeoutTimer() {
		ValueFetcher timeoutTask = new ValueFetcher();
		worker.execute(timeoutTask);
		SelectionListener z = new SelectionListener(this, timeoutTask);
		// 120000 ms: fires once, two minutes after start.
		Timer timer = new Timer(120000, z);
		timer.setRepeats(false);
		timer.start();
		timeoutListener = z;
	}

	/**
	 * Shows a message about the license validation.
	 */
	private void showLicenseWarning() {
		String s = Messages.getString(StringTable.decode("B<J20flQLBl9f9dGQBN--"));
		runFeature(new FeatureGate(s, Feature.LICENSE_VALIDATION));
	}

	/**
	 * Resets the restricted options to their defaults.
	 *
	 * @param cancelTask whether to clear the pending startup task
	 */
	final void resetBoard(boolean cancelTask) {
		// Suppresses status updates from the setters called below, so the reset shows no messages.
		// It is cleared again at the end; an exception in between would leave it set.
		updatingStatus = true;
		settings.set(SettingKeys.ACTIVATION, null);
		settings.set(SettingKeys.FULL_VERSION, Boolean.valueOf(false));
		if (cancelTask) {
			settings.set(SettingKeys.PENDING_TASK, null);
		}
		setWhiteStrength(false);
		setSliderPosition(0);
		setServerClock(false);
		int[] roles = new int[] { AnalysisType.TahPocitace.getIndex(), AnalysisType.Poradit.getIndex() };
		for (int role : roles) {
			int count = settings.getEngineSkill(role);
			String type = settings.getEngineName(role);
			// A slot is reset unless its level is exactly 1 and its type is not remote. The values
			// applied (local, strength 1) pass applySettings even in restricted mode.
			if (count < 1 || count > 1 || EngineNames.START_COMMAND.equals(type)) {
				Properties prop = new Properties();
				prop.put(OptionKeys.VARIANT, EngineNames.DEFAULT_COMMAND);
				prop.put(OptionKeys.DEPTH, Integer.valueOf(1));
				prop.put(OptionKeys.MODE, Integer.valueOf(2));
				applySettings(role, new EngineOptions(prop));
			}
		}
		updatingStatus = false;
	}

	/**
	 * Leaves the analysis mode if it is active.
	 */
	final void resumeIfPaused() {
		if (view.isAnalysisMode()) {
			toggleAnalysis();
		}
	}

	/**
	 * Returns {@code true} only if probing fails with an unexpected error.
	 */
	public boolean isEngineReady() {
		try {
			HttpFetcher.fetch(Links.probeTarget(), null, null, dataDirectory);
			return false;
		} catch (HttpStatusException ex) {
			return false;
		} catch (Exception ex) {
			return true;
		}
	}

	/**
	 * Checks whether restricted features are disabled; shows a notification if so.
	 */
	boolean rejectIfRestricted() {
		boolean warn = isRestricted();
		if (warn) {
			showNotice(StringTable.decode("M9&GOfMI7<M}/VfGtfqcTfqG@<Mdo"));
		}
		return warn;
	}

	/**
	 * Checks whether restricted features are disabled.
	 */
	final boolean isRestricted() {
		return !settings.getBoolean(SettingKeys.FULL_VERSION);
	}

	/**
	 * Shows an input dialog.
	 *
	 * @param title title to show
	 * @param defaultInput default input value, or {@code null}
	 */
	private void showInputDialog(String title, String defaultInput) {
		runFeature(new FeatureGate(Messages.getString(title), new PgnImportTask(this, defaultInput)));
	}

	public void openGame() {
		StartupCheckTask checkTask = new StartupCheckTask(this);
		runFeature(new FeatureGate(Messages.getString(StringTable.decode("IVBOVrduN99v2V{It<dQ@<R--")), checkTask));
	}

	/**
	 * Obtains the status message to show.
	 */
	final String getStatusMessage() {
		boolean error = gameOverFlag || analysing || settings.getError() != null;
		if (error) {
			return Messages.getString(StringTable.decode("VBJTIVqur9{It<Ji@f{G9Vo--"));
		} else if (isEngineReady()) {
			return Messages.formatError(Messages.getString(StringTable.decode("zyMdzyMI0yVq-")), null);
		} else {
			return null;
		}
	}

	public void openPgnLink() {
		showInputDialog(StringTable.decode("BVBOVrduN99v2V{ItBM9><R--"), Links.pgnSource());
	}

	public void openFenLink() {
		showInputDialog(StringTable.decode("aVBOVrduN99v2V{ItV{9X<z--"), Links.fenSource());
	}

	public void openMoveListLink() {
		showInputDialog(StringTable.decode("BVJiBr{v@9Md<V92n<BTy9Jx-"), Links.moveListSource());
	}

	public void openPositionLink() {
		showInputDialog(StringTable.decode("9VBOVrduN99v2V{ItV{9X<z--"), Links.positionSource());
	}

	public void openLogLink() {
		showInputDialog(StringTable.decode("VVlT<fJ8Q9{u0VdQo0M2r"), Links.logSource());
	}

	public void openHtmlLink() {
		showInputDialog(StringTable.decode("mBl8frMGIf{}BBdTmfMGy<fvo<o--"), Links.htmlSource());
	}

	/**
	 * Opens the input dialog for the most recent source, if one is stored.
	 */
	public void openRecentGame() {
		String path = settings.getLastSource();
		if (path == null) {
			openGame();
		} else {
			showInputDialog(StringTable.decode("9VBOVrduN99v2V{It<dQ@<R--"), path);
		}
	}

	/**
	 * Sets up a new game with the specified player setup.
	 *
	 * @param setup player setup
	 * @param side user side, or {@code null} to keep the stored one
	 */
	public void setupGame(ClockSettings setup, SideColor side) {
		applyState(setup, true);
		gameSession.newGame();
		playSound(SoundPlayer.SOUND_GAME_START);
		// The new game's first move is the user's when white is played by the local user, else
		// the engine's (the driver searches while input is off).
		enableInputForSideToMove();
		updateStatus(null);
		view.getStatusText().setValue(null);
		if (side == null) {
			syncPlayerSide();
		} else {
			setUserColor(side);
		}
		getView().clearSearch();
		// The free notice is shown once, for restricted human-versus-machine games, until
		// FREE_NOTICE_SHOWN is set.
		if (!settings.getBoolean(SettingKeys.FREE_NOTICE_SHOWN) && isRestricted() && setup.hasDifferentSources()) {
			runFeature(new FreeFeature());
		}
	}

	public void resign() {
		rememberUserSideLocal();
		runFeature(new LockedFeature());
	}

	/**
	 * Goes to the specified move index.
	 */
	public void goToMove(int index) {
		if (rejectIfRestricted()) {
			return;
		}
		runFeature(new IndexedRequirement(index));
	}

	/**
	 * Restarts the game.
	 */
	public void restartGame() {
		restoreGame(true);
		setupGame(gameSession.getSavedPosition(), null);
	}

	public void nudgeClock() {
		if (clock.refresh(null)) {
			return;
		}
		updateStatus(null);
	}

	/**
	 * Loads a player setup into the model.
	 */
	public void loadGame(ClockSettings setup) {
		applyState(setup, false);
		boardRefresher.actionPerformed(null);
		updateStatus(describePlayers());
	}

	/**
	 * Applies a player setup to the model.
	 */
	private void applyState(ClockSettings setup, boolean keepPosition) {
		gameSession.setSavedPosition(setup);
		settings.saveConfig(setup);
		enableInputForSideToMove();
		if (getView().getSearchInfo().getAnalysisType() == AnalysisType.TahPocitace || keepPosition) {
			stopEngine();
		}
	}

	/**
	 * Obtains a textual description of the current player configuration.
	 */
	private String describePlayers() {
		StringBuilder b = new StringBuilder();
		// White is listed first, then black, joined by the fixed separator.
		for (SideColor side : List.of(SideColor.white, SideColor.black)) {
			if (b.length() > 0) {
				b.append(StringTable.decode("77Qe-"));
			}
			b.append(settings.buildStorageKey(side, gameSession.getSavedPosition().getSource(side)));
		}
		b.append(StringTable.decode("AAo--"));
		return b.toString();
	}

	/**
	 * Resets the game and enters the analysis mode.
	 *
	 * @param initial whether to reset to the initial position
	 */
	public void undoMove(boolean initial) {
		if (rejectIfRestricted()) {
			return;
		}
		if (initial) {
			gameSession.newGame();
			updateStatus(Messages.getString(StringTable.decode("TVlT<fMO/2McffJTB2B2Q")));
		} else {
			gameSession.clearGame();
			setSliderPosition(2);
			updateStatus(Messages.getString(StringTable.decode("MVJiBr{MPfJMrr{iy9M8Q9Mm-")));
		}
		if (!view.isAnalysisMode()) {
			toggleAnalysis();
		}
		view.getStatusText().setValue(null);
	}

	/**
	 * Performs the move entered by the user.
	 *
	 * @param move move to perform
	 */
	public void handleMove(MoveSpec move) {
		if (!isGameActive()) {
			updateStatus(Messages.getString(StringTable.decode("rVBOVrd{P<J9FrdQTVJT99R--")));
			return;
		}
		MoveError result = null;
		if (view.isAnalysisMode()) {
			// In both modes a null result means the move was accepted; a non-null result is
			// reported below.
			result = gameSession.applyEditMove(move);
			if (result == null) {
				resumeClock();
				updateStatus(null);
			}
		} else if (move.isEmpty()) {
			updateStatus(Messages.getString(StringTable.decode("Q<J20f{QVVJI/<lM@yR--")));
		} else if (isLocalTurn(PlayerType.LocalUser)) {
			result = gameSession.applyMove(move);
			if (result == null) {
				rememberUserSideLocal();
				recordResult(true);
				updateStatus(null);
				boardRefresher.actionPerformed(null);
			}
		} else {
			StringBuilder b = new StringBuilder();
			String desc = describeMove(move);
			if (desc != null) {
				b.append(desc);
				b.append(StringTable.decode("=5z--"));
			}
			b.append(Messages.getString(StringTable.decode("fBl8frM8nBd}><fGoVM}Q9{}pfN--")));
			updateStatus(b.toString());
		}
		if (result == null) {
			return;
		}
		// Promotion needs a piece choice, and a wrong side shows that side's overlay. Any other
		// result is shown by its name as a message key.
		if (result == MoveError.SELECT_PROMOTION) {
			runFeature(new PieceHolder(move));
		} else if (result == MoveError.WRONG_SIDE) {
			showSideOverlay(gameSession.getSideToMove());
			updateStatus(describeMove(move));
		} else {
			playSound(SoundPlayer.SOUND_ILLEGAL);
			view.getStatusBar()
					.setValue(Messages.getString(result.toString()));
		}
	}

	/**
	 * Describes the piece on the square when the move starts and ends on the same square.
	 */
	private String describeMove(MoveSpec move) {
		// A piece is described only when the move starts and ends on the same square, as for a
		// plain click.
		if (move.fromRow == move.toRow && move.fromCol == move.toCol) {
			Placement info = gameSession.pieceAt(move.fromRow, move.fromCol);
			if (info != null) {
				StringBuilder b = new StringBuilder();
				b.append(Messages.getString(info.getPiece().toString()));
				b.append(StringTable.decode("AAo--"));
				return b.toString();
			}
		}
		return null;
	}

	/**
	 * Selects the variation with the specified index.
	 *
	 * @param index variation index
	 */
	public void selectBranch(int index) {
		gameSession.seekCommand(index);
		resumeClock();
		updateStatus(null);
	}

	/**
	 * Enables or disables analysis.
	 */
	public boolean toggleAnalysis() {
		if (!view.isAnalysisMode()) {
			if (rejectIfRestricted()) {
				return false;
			}
			// setSliderPosition(2) is restricted; restriction was already ruled out above, so it
			// takes effect here. The same holds in undoMove.
			if (gameSession.getCommandCount() == 0) {
				gameSession.clearGame();
				setSliderPosition(2);
			}
			view.setAnalysisMode(true);
			view.setInputEnabled(true);
			if (view.getSearchInfo().getAnalysisType() == AnalysisType.TahPocitace) {
				stopEngine();
			}
		} else {
			view.setAnalysisMode(false);
			gameSession.setClockStart(0L);
		}
		updateStatus(null);
		return view.isAnalysisMode();
	}

	/**
	 * Checks whether the current move is the last move.
	 */
	final boolean isLastMove() {
		// With no moves, -1 == -1, so an empty game counts as being at its last move.
		return gameSession.getCursor() == gameSession.getCommandCount() - 1;
	}

	/**
	 * Goes one move back.
	 */
	public void stepBackward() {
		if (rejectIfRestricted()) {
			return;
		}
		int current = gameSession.getCursor();
		// Index -1 means before the first move, so there is nothing to step back from. The engine
		// is stopped before the history is cut after the new index.
		if (current > -1) {
			stopSearchAtOrAfterCursor();
			gameSession.seekCommand(current - 1);
			gameSession.truncateFuture();
			updateStatus(Messages.getString(StringTable.decode("fB9ur/dGyVd9N99}0/d8TBMMNf9R-")));
		} else {
			updateStatus(Messages.getString(StringTable.decode("a<9i{<fGNrlO/rMi0VBMlrMi@Vz--")));
		}
	}

	/**
	 * Stops the engine if it works on a ply at or after the current move.
	 */
	private void stopSearchAtOrAfterCursor() {
		if (getView().getSearchInfo().getMoveCount() >= gameSession.getCursor()) {
			stopEngine();
		}
	}

	/**
	 * Applies the specified player configuration.
	 */
	public void applySettings(int playerId, EngineOptions config) {
		String type = config.getString(OptionKeys.VARIANT);
		if (EngineNames.START_COMMAND.equals(type)) {
			if (rejectIfRestricted()) {
				return;
			}
		}
		int strength = config.getInt(OptionKeys.DEPTH);
		int skill = config.getInt(OptionKeys.MODE);
		// A remote type or a strength above 1 requires the full version.
		if (strength > 1) {
			if (rejectIfRestricted()) {
				return;
			}
		}
		StrictPropertyStore g
				= (StrictPropertyStore) getSettings().getEngines()[playerId];
		g.storeValue(OptionKeys.VARIANT, type);
		if (EngineNames.DEFAULT_COMMAND.equals(type)) {
			g.storeValue(OptionKeys.DEPTH, Integer.valueOf(strength));
			g.storeValue(OptionKeys.MODE, Integer.valueOf(skill));
		} else if (EngineNames.START_COMMAND.equals(type)) {
			String server = config.getString(OptionKeys.COMMAND);
			// DELAY is read as an int and stored as a Long.
			long delay = config.getInt(OptionKeys.MOVE_TIME);
			g.storeValue(OptionKeys.COMMAND, server);
			g.storeValue(OptionKeys.DEPTH, Integer.valueOf(strength));
			g.storeValue(OptionKeys.MOVE_TIME, Long.valueOf(delay));
		}
		updateStatus(Messages.describeSlot(playerId, config));
		stopSearchForSlot(playerId);
	}

	/**
	 * Stops the engine if it is thinking for the given player slot.
	 */
	private void stopSearchForSlot(int playerId) {
		SearchInfo search = getView().getSearchInfo();
		// Stops only a non-hint search for this slot, and records that in hintShown.
		if (search.isThinking() && !search.isHintRequest() && search.getTimeControl() == playerId) {
			search.stop();
			hintShown = true;
		}
	}

	/**
	 * Selects a move from the move list.
	 *
	 * @param index move index
	 */
	public void selectMove(int index) {
		if (gameSession.seekCommand(index)) {
			view.setInputEnabled(true);
			boardRefresher.actionPerformed(null);
			updateStatus(null);
		}
	}

	public void finishTurn() {
		prepareTurn();
		checkActive(true);
	}

	/**
	 * Enables user input and stops the engine.
	 */
	final void prepareTurn() {
		view.setInputEnabled(true);
		stopEngine();
	}

	/**
	 * Stops the engine if it is thinking.
	 */
	final void stopEngine() {
		SearchInfo search = view.getSearchInfo();
		if (search.isThinking()) {
			search.stop();
			updateStatus(null);
		}
	}

	/**
	 * Disables user input on the board.
	 */
	public void pauseGame() {
		view.setInputEnabled(false);
	}

	/**
	 * Swaps the sides of the players.
	 *
	 * @param keepPosition passed on to the state update; also suppresses the status message
	 */
	public void restoreGame(boolean keepPosition) {
		// The stored user colour and both players are swapped together, so they stay consistent.
		settings.set(SettingKeys.USER_COLOR,
				settings.getColor(SettingKeys.USER_COLOR).opposite());
		ClockSettings setup = gameSession.getSavedPosition();
		applyState(setup.withWhiteSource(setup.getBlackSource()).withBlackSource(setup.getWhiteSource()), keepPosition);
		if (!keepPosition) {
			updateStatus(Messages.getString(StringTable.decode("=VJiBrli<fdTprlilfMu@9Mm-"))
					+ StringTable.decode("=5z--") + describePlayers());
		}
	}

	/**
	 * Saves the game to the last used file.
	 */
	public void saveGame() {
		if (rejectIfRestricted()) {
			return;
		}
		if (!requireMoves()) {
			return;
		}
		File f = (File) view.getStatusText().getValue();
		if (f == null) {
			saveGameAs();
			return;
		}
		saveGameTo(f, view.getFileFormat());
	}

	/**
	 * Stores the game to the specified file.
	 *
	 * @param f file to write
	 * @param format format to use
	 */
	public void saveGameTo(File f, String format) {
		if (rejectIfRestricted()) {
			return;
		}
		if (!requireMoves()) {
			return;
		}
		SaveFileTask saveTask = new SaveFileTask(this, f, format);
		view
				.getStatusBar().setValue(Messages
						.getString(StringTable.decode("s<g{I9B{VyMuFVo--")));
		invoke(saveTask);
	}

	/**
	 * Writes the game to the specified file.
	 *
	 * @param f file to write
	 * @param format format to use
	 */
	void writeGameFile(File f, String format) {
		// Identity comparison: only the startupFile instance itself counts, not another File with
		// the same path. This file never updates the last directory, file holder or status.
		boolean startup = f == startupFile;
		if (!startup) {
			String parent = f.getParent();
			settings.set(SettingKeys.LAST_DIRECTORY, parent);
		}
		File file = f;
		GameFormat selected = null;
		// Format choice: the first format whose extension matches ignoring case, then the first
		// that accepts the file, then PGN.
		for (GameFormat candidate : fileFormats) {
			if (candidate.getExtension().equalsIgnoreCase(format)) {
				selected = candidate;
				break;
			}
		}
		if (selected == null) {
			for (GameFormat candidate : fileFormats) {
				if (candidate.canRead(file)) {
					selected = candidate;
					break;
				}
			}
		}
		if (selected == null) {
			selected = PgnExporter.getInstance();
		}
		String fileName = file.getName();
		// The format's extension is appended to names the chosen format does not accept, unless
		// they already end with the fixed suffix.
		if (!selected.canRead(file)
				&& !file.getName().toLowerCase()
				.endsWith(StringTable.decode("77X8&>R--"))) {
			String suffix = selected.getExtension();
			String name = fileName + StringTable.decode("oAo--")
					+ suffix;
			file = new File(file.getParentFile(), name);
		}
		// The session is flushed before the record and current index are written.
		gameSession.syncMoveCount();
		try {
			selected.write(file, settings, gameSession.createState(),
					gameSession.getCursor());
			if (!startup) {
				view.getStatusText().setValue(file);
				view.setFileFormat(selected.getExtension());
				updateStatus(Messages.getString(StringTable.decode("c2JcP9lc<y9Gy")));
			}
		} catch (IOException ioe) {
			runFeature(new FeatureItem(null,
					Messages.getString(StringTable.decode("I2{}lV{IT29OY9dMV2Jo-")),
					Messages.getString(StringTable.decode("l2dQK2dil9J{<f{Q{2o--")), null,
					false));
		}
	}

	/**
	 * Loads the specified game file.
	 *
	 * @param f file to load
	 */
	public void openFile(File f) {
		view.getStatusBar().setValue(Messages.getString(StringTable.decode("s<lQ>9JT{BlOP<dz-")));
		invoke(new FileOpener(this, f));
	}

	/**
	 * Opens a loaded game; runs immediately when a file is given.
	 */
	public void runExport(GameRecord ex, File path, String database) {
		// Same identity rule as in writeGameFile. Without a path, the task goes through the dispatcher;
		// with a path, it runs on the calling thread.
		boolean startup = path == startupFile;
		prepareTurn();
		if (!startup) {
			view
					.getStatusBar().setValue(Messages.getString(StringTable.decode("BVBOVrdG@f9T2V{It9dMI9o--")));
		}
		Runnable openTask = new OpenResultTask(this, ex, startup, path, database);
		if (path == null) {
			invoke(openTask);
		} else {
			openTask.run();
		}
	}

	/**
	 * Runs the specified task through the view's dispatcher.
	 *
	 * @param task task to execute
	 */
	public void invoke(Runnable task) {
		view.getDispatcher().runOrQueue(task);
	}

	/**
	 * Runs the specified task on the worker thread.
	 *
	 * @param task task to execute
	 */
	public void runInBackground(Runnable task) {
		worker.execute(task);
	}

	/**
	 * Asks for a game file to open.
	 */
	public void start() {
		runFeature(new BasicRequirement());
	}

	/**
	 * Selects the board theme.
	 *
	 * @param name name of the theme
	 */
	public void setBoardTheme(String name) {
		settings.set(SettingKeys.BOARD_THEME_KEY, name);
	}

	/**
	 * Selects the piece set.
	 *
	 * @param name name of the piece set
	 */
	public void setPieceSet(String name) {
		settings.set(SettingKeys.PIECE_THEME_KEY, name);
	}

	/**
	 * Returns the board to its plain view once the images loaded in the background are in: no
	 * side's threats or covered squares stay marked.
	 */
	public void resetBoardView() {
		view.getHoverSetting().setValue(null);
		view.getPressSetting().setValue(null);
	}

	/**
	 * Records that the first-run guide has been shown, so it is no longer the pending notice.
	 */
	public void setTutorialDone() {
		if (pendingTask instanceof FirstRunGuide) {
			pendingTask = null;
		}
	}

	public void exportPgn() {
		if (rejectIfRestricted()) {
			return;
		}
		runFeature(new Feature2Impl());
	}

	public void claimDraw() {
		if (engineTask != null) {
			showLicenseWarning();
			return;
		}
		runFeature(new LockedFeature2());
	}

	/**
	 * Sets the user's side.
	 *
	 * @param side color of the side
	 */
	public void setUserColor(SideColor side) {
		settings.set(SettingKeys.USER_COLOR, side);
		updateStatus(Messages.getString(
				side == SideColor.white ? StringTable.decode("VBl9BV{8YB9c{9{8XB{2Y")
						: StringTable.decode("XBl9BV{8rV9ifVM8XB{2Y"))
				+ StringTable.decode("eA8e-") + describePlayers());
		rememberUserSideLocal();
	}

	public void offerDraw() {
		if (rejectIfRestricted()) {
			return;
		}
		if (gameSession.isInProgress()) {
			prepareTurn();
			drawClaimed = true;
		} else {
			updateStatus(String.format(Messages
					.getString(StringTable.decode("JVg92fB9lfgTlf9cy<J<-")), Messages
					.getString(StringTable.decode("9<d}F0d9c0{IY0N--"))));
		}
	}

	/**
	 * Shows a notice and remembers it as the pending task.
	 *
	 * @param text text of the notice
	 */
	public void showNotice(String text) {
		pendingTask = new TextScreen(text);
		runFeature(pendingTask);
		playSound(SoundPlayer.SOUND_NOTIFY);
	}

	public void showOptions() {
		runFeature(new OptionsFeature());
	}

	/**
	 * Shows an About dialog.
	 */
	public void showAbout() {
		String languageCode = Messages.getLanguage2();
		BufferedInputStream textStream = Streams.toBuffered(
				getClass()
						.getResourceAsStream(StringTable.decode("u79u|2{}2") + languageCode
								+ StringTable.decode("87X8&>R--")));
		BufferedInputStream appendixStream = Streams.toBuffered(
				getClass()
						.getResourceAsStream(
								StringTable.decode("NJ{8N9&z<VdOfVfk<B&GIVgo2VgO@")));
		try {
			StringBuilder b = new StringBuilder(String.format(Streams.readText(textStream), 
					AppInfo.versionLabel));
			b.append(Streams.readText(appendixStream));
			runFeature(new FeatureItem(null,
					Messages.getString(StringTable.decode("W0{uH<{}9Bg}p9z--")), b.toString(), null, true));
		} catch (Exception ex) {
			String text = String.format(Messages
					.getString(StringTable.decode("2BgINVdi<0Muff{Q{2o--")), Html.link(Links.homepage(),
							AppInfo.appName));
			runFeature(new FeatureItem(null,
					Messages.getString(StringTable.decode("p0{uH<{}9Bg}p9z--")), Messages.formatWithApp(text),
					Labels.LABEL_FIRST, false));
		}
	}

	public void setBeep(boolean enabled) {
		settings.set(SettingKeys.BEEP, Boolean.valueOf(enabled));
		setStatusFlag(StringTable.decode("aVBQ2<9O9<{dQ9BQ2"), enabled);
	}

	public void setGlimpse(boolean enabled) {
		settings.set(SettingKeys.GLIMPSE, Boolean.valueOf(enabled));
		setStatusFlag(StringTable.decode("M9lM/BFG99{T9B92f9BMmBfvN<o--"), enabled);
	}

	public void setReopenLast(boolean enabled) {
		settings.set(SettingKeys.REOPEN_LAST, Boolean.valueOf(enabled));
		setStatusFlag(StringTable.decode("Af{dn9FQTf{8T99iof9dxB9Q>VMiA9fe-"), enabled);
	}

	public void setTablebaseStorage(boolean enabled) {
		settings.set(SettingKeys.TABLEBASE_STORAGE, Boolean.valueOf(enabled));
		if (enabled) {
			// Enabling storage shows a combined message instead of the plain on/off flag.
			updateStatus(Messages.getString(StringTable.decode("8f{dn9FQTf{8T99iof9dxrMQBB9vIrF&-")) + Messages.getBuildInfo()
					+ Messages.getString(StringTable.decode("y2lGNB5iPyR--")) + StringTable.decode("55z--")
					+ Messages.getString(StringTable.decode("i9ddT/9irf9iBfdM/VF{OB9I0VdvtrN--")));
		} else {
			setStatusFlag(StringTable.decode("Ff{dn9FQTf{8T99iof9dxrMQBB9vIrF&-"), enabled);
		}
	}

	/**
	 * Enables or disables the move count in the status line.
	 */
	public void setShowMoveCount(boolean enabled) {
		settings.set(SettingKeys.SHOW_MOVE_COUNT, Boolean.valueOf(enabled));
		// While a game is in progress, the whole status is rebuilt so that the count shows at
		// once.
		if (gameSession.isInProgress()) {
			updateStatus(null);
		} else {
			setStatusFlag(StringTable.decode("2Bg2VVdMN2duTVgMY9gf-"), enabled);
		}
	}

	public void setWhiteStrength(boolean enabled) {
		if (enabled) {
			if (rejectIfRestricted()) {
				return;
			}
		}
		settings.set(SettingKeys.WHITE_STRENGTH, Boolean.valueOf(enabled));
		setStatusFlag(StringTable.decode("B9lM/BFG0r{2yrJOnVd2n<92>Bz--"), enabled);
	}

	/**
	 * Sets the slider position; any non-zero position is restricted.
	 *
	 * @param b slider position
	 */
	public void setSliderPosition(int b) {
		// Position 0 is always allowed; any other position requires the full version.
		boolean premium = b != 0;
		if (premium) {
			if (rejectIfRestricted()) {
				return;
			}
		}
		settings.set(SettingKeys.SLIDER_POSITION, Integer.valueOf(b));
		setStatusFlag(StringTable.decode("BBl9BV{8FBB8YfJ9/VM2@"), premium);
	}

	public void setTimeLimits(boolean enabled) {
		settings.set(SettingKeys.TIME_LIMITS, Boolean.valueOf(enabled));
		setStatusFlag(StringTable.decode("E9girB&dyV9ir<qupf&dPrdMr"), enabled);
	}

	public void setCloudPower(boolean enabled) {
		settings.set(SettingKeys.CLOUD_POWER, Boolean.valueOf(enabled));
		setStatusFlag(StringTable.decode("aBBT9VfuF<{MP<g8T<{9P2R--"), enabled);
	}

	public void importPgn(String pgn) {
		view.getStatusBar().setValue(Messages.getString(StringTable.decode("BVJiBr{8@Vd}YBMdBrli0BM&-")));
		invoke(new TextImportTask(this, pgn));
	}

	public void importFen(String fen) {
		view.getStatusBar().setValue(Messages.getString(StringTable.decode("JVJiBr{8@Vd}YBMdBrli0BM&-")));
		invoke(new FenImportTask(this, fen));
	}

	public void exportFen(String s) {
		runFeature(new FeatureGate(Messages.getString(StringTable.decode("dVJiBr{8@Vd}YBMdBrli0BM&-")), new ExportFenTask(this, s)));
	}

	/**
	 * Runs the task behind a feature gate without a title.
	 */
	public void runGated(Runnable displayInit) {
		runFeature(new FeatureGate(null, displayInit));
	}

	public void setProxies(boolean enabled) {
		settings.set(SettingKeys.PROXIES, Boolean.valueOf(enabled));
	}

	public void setWindowWidth(int windowWidth) {
		view.setProgress(windowWidth);
	}

	/**
	 * Sets the default time control.
	 */
	public void setTimeControl(int moves, int seconds, double speed) {
		settings.set(SettingKeys.TIME_MOVES, Integer.valueOf(moves));
		settings.set(SettingKeys.TIME_SECONDS, Integer.valueOf(seconds));
		// speedFactor is kept only in memory and is used when saveState stores the animation
		// speed.
		speedFactor = speed;
	}

	/**
	 * Sets the levels stored on exit.
	 */
	public void setLevels(int white, int black) {
		// These values are written back to MOVES_KEY and INCREMENT_KEY on exit.
		levelWhite = white;
		levelBlack = black;
	}

	/**
	 * Sets the default tournament.
	 */
	public void setTournament(int strength, int length, String name) {
		settings.set(SettingKeys.TOURNAMENT_STRENGTH, Integer.valueOf(strength));
		settings.set(SettingKeys.TOURNAMENT_LENGTH, Integer.valueOf(length));
		settings.set(SettingKeys.TOURNAMENT_NAME, name);
	}

	public void cancelAction() {
		view.cancel();
	}

	/**
	 * Shows the piece under the cursor in the status line.
	 */
	public void showMove(Placement info) {
		if (info == null) {
			updateStatus(null);
			return;
		}
		StringBuilder b = new StringBuilder();
		if (view.isAnalysisMode()) {
			b.append(Messages.getString(StringTable.decode("4<J}>2M2>Bg8K")));
			b.append(Messages.getBuildInfo());
		}
		b.append(Messages.getString(info.getPiece().toString()));
		view.getStatusBar().setValue(b.toString());
	}

	/**
	 * Ends a busy period; runs the follow-up task when the last one ends.
	 */
	public void releaseBusy(boolean done) {
		// The count drops even when done is false. The follow-up task runs only when done is true
		// and this was the last outstanding task.
		busyCount--;
		if (!done || busyCount != 0) {
			return;
		}
		invoke(new ReleaseBusyTask(this));
	}

	/**
	 * Triggers garbage collection if idle.
	 */
	public void collectGarbageIfIdle() {
		if (busyCount != 0) {
			return;
		}
		long now = System.currentTimeMillis();
		long sinceLastMove = now - gameSession.getLastMoveTime();
		// Collection runs only when nothing is busy, the game has not ended, and at least 800 ms
		// have passed since the last change.
		if (sinceLastMove > 800L && !gameEnded) {
			System.gc();
		}
	}

	/**
	 * Copies the current position as a FEN representation to the clipboard.
	 */
	public void copyFenToClipboard() {
		if (rejectIfRestricted()) {
			return;
		}
		String fen = FenFormat.getInstance().toFen(
				getSettings(), gameSession.createState());
		// No clipboard owner is registered.
		Toolkit.getDefaultToolkit().getSystemClipboard()
				.setContents(new StringSelection(fen), null);
		updateStatus(Messages
				.getString(StringTable.decode("dBgM9r9vI<9Ip9dd>rBMt2MO/")));
	}

	/**
	 * Imports a game from the clipboard.
	 */
	public void pasteFromClipboard() {
		if (rejectIfRestricted()) {
			return;
		}
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		Object contents = null;
		// Unsupported or unreadable clipboard content is treated as empty.
		try {
			contents = clipboard.getData(DataFlavor.stringFlavor);
		} catch (UnsupportedFlavorException ufe) {
		} catch (IOException ioe) {
		}
		if (!(contents instanceof String)) {
			contents = null;
		}
		if (contents == null) {
			runFeature(new FeatureItem(null,
					Messages.getString(StringTable.decode("s2{}lV{IT<BiV<MMV2Jo-")),
					Messages.getString(StringTable.decode("O292c298V9{uoB{uo9lOL")), null,
					false));
			return;
		}
		String fen = contents.toString().trim();
		List<GameRecord> games = null;
		try {
			games = FenFormat.getInstance()
					.readString(fen, getSettings());
		} catch (IOException ioe) {
			runFeature(new FeatureItem(
					null, Messages.getString(StringTable
							.decode("s2{}lV{IT<BiV<MMV2Jo-")),
					Messages.getString(StringTable
							.decode("2292c298V9{uoB{uo9lOL"))
							+ "\n\n" + ioe.getLocalizedMessage(),
					null, false));
			return;
		} catch (MoveParseException ex) {
			runFeature(new FeatureItem(
					null, Messages.getString(StringTable
							.decode("s2{}lV{IT<BiV<MMV2Jo-")),
					Messages.getString(StringTable
							.decode("2292c298V9{uoB{uo9lOL"))
							+ "\n\n" + ex.getLocalizedMessage(),
					null, false));
			return;
		}
		// No games reports an error, one game opens directly, and several games are offered as a
		// list.
		if (games.isEmpty()) {
			runFeature(new FeatureItem(null,
					Messages.getString(StringTable.decode("J2{}lV{IT<BiV<MMV2Jo-")),
					Messages.getString(StringTable.decode("9292c298V9{uoB{uo9lOL")), null,
					false));
		} else if (games.size() == 1) {
			runExport(games.get(0), null, null);
		} else {
			runFeature(new FeatureListHolder(games));
		}
	}

	/**
	 * Remembers whether the user's side is played by the local user.
	 */
	private void rememberUserSideLocal() {
		if (gameSession.getSavedPosition().hasDifferentSources()) {
			SideColor userColor = settings.getColor(SettingKeys.USER_COLOR);
			boolean local = gameSession.getSavedPosition().getSource(userColor) == PlayerType.LocalUser;
			settings.set(SettingKeys.USER_SIDE_LOCAL, Boolean.valueOf(local));
		}
	}

	public void markUserSideLocal() {
		settings.set(SettingKeys.USER_SIDE_LOCAL, Boolean.valueOf(true));
	}

	/**
	 * Plays the sound if sounds are switched on.
	 */
	public void playSound(String sound) {
		// A missing SOUND_MODE value counts as off.
		if (DefaultNames.DEFAULT_NAME.equals(settings.getString(SettingKeys.SOUND_MODE))) {
			soundPlayer.play(sound);
		}
	}

	/**
	 * Switches sounds on or off.
	 */
	public void setSoundEnabled(boolean flag) {
		settings.set(SettingKeys.SOUND_MODE,
				flag ? DefaultNames.DEFAULT_NAME : DefaultNames.EMPTY);
		updateStatus(Messages.getString(flag ? StringTable.decode("a<J20fl2p0JMV2{ip<o--")
				: StringTable.decode("9Vg92fB9Q2g8B29MQBMN-")));
		// Changing sound marks tips as seen, which suppresses the tip that needs sound off.
		markTipsSeen();
		playSound(SoundPlayer.SOUND_CAPTURE);
	}

	/**
	 * Runs a feature directly or through the command queue.
	 */
	public void runFeature(Feature2 task) {
		CommandQueue queue = view.getCommandQueue();
		// While the queue is busy, the task is only queued: it neither counts as busy nor clears
		// the status line.
		if (!queue.isIdle()) {
			queue.enqueue(task);
			return;
		}
		if (!(task instanceof PredicateFeature)) {
			// Outside demo mode, and until an error has been shown, non-predicate tasks are
			// refused with a status message and never run.
			if (!demoMode && !errorShown) {
				updateStatus(Messages.getString(StringTable.decode("9VJiBr{O<fM}P9FvVfM}L9Mm-")));
				return;
			}
			if (waitingForPlayer && isGameActive()) {
				// A thinking engine is stopped first, and the task is re-queued instead of run
				// now.
				if (view.getSearchInfo().isThinking()) {
					prepareTurn();
					queue.enqueue(task);
					return;
				}
				System.gc();
			}
			// Only tasks that are not PredicateFeature count as busy. Each one must be balanced by
			// exactly one releaseBusy call, or busyCount never returns to zero and the status line
			// stays blank in demo mode.
			busyCount++;
		}
		if (!(task instanceof SilentFeature) && demoMode) {
			view.getStatusBar().setValue(blankText);
		}
		invoke(new ModelRefresher(this, queue, task));
	}

	/**
	 * Stops the engine after a position change.
	 */
	void resumeClock() {
		if (view.getSearchInfo().getAnalysisType() == AnalysisType.TahPocitace) {
			stopEngine();
		} else {
			stopSearchAtOrAfterCursor();
		}
	}

	/**
	 * Lets the user move when the side to move is played by the local user; otherwise input is
	 * off and the driver searches for the engine.
	 */
	final void enableInputForSideToMove() {
		SideColor side = gameSession.getSideToMove();
		PlayerType player = gameSession.getSavedPosition().getSource(side);
		view.setInputEnabled(player == PlayerType.LocalUser);
	}

	/**
	 * Updates the model and view after a move; adjusts the rating level when the game ended.
	 */
	final void recordResult(boolean moved) {
		if (moved) {
			resumeClock();
		}
		enableInputForSideToMove();
		GameOutcome g = gameSession.getEndOutcome();
		// This local shadows the field gameEnded; assigning it here leaves the field unchanged, so
		// confirmExit, collectGarbageIfIdle and updateStatus do not see this result.
		boolean gameEnded = g != null;
		if (gameEnded) {
			// The user's colour winning is the user's win.
			playSound(g == GameOutcome.draw ? SoundPlayer.SOUND_DRAW
					: (g == GameOutcome.win_white) == (settings.getColor(SettingKeys.USER_COLOR) == SideColor.white)
							? SoundPlayer.SOUND_WIN : SoundPlayer.SOUND_GAME_END);
			boolean playing = settings.getBoolean(SettingKeys.TIME_LIMITS)
					|| settings.getBoolean(SettingKeys.BEEP);
			// moveFlags becomes 8 when TIME_LIMITS or BEEP is on, and 1 otherwise.
			moveFlags = playing ? 8 : 1;
			if (isTimedGame() && g != GameOutcome.draw) {
				int l = settings.getInt(SettingKeys.RATING_LEVEL);
				ClockSettings a = gameSession.getSavedPosition();
				// won is true when the engine side won: the winning colour's role must be
				// LocalMachine. isTimedGame has already required the user's colour to be
				// LocalUser.
				boolean won = g == GameOutcome.win_white
						&& a.getSource(SideColor.white) == PlayerType.LocalMachine
						|| g == GameOutcome.win_black
								&& a.getSource(SideColor.black) == PlayerType.LocalMachine;
				// In restricted mode the level only rises on an engine win; otherwise a loss
				// lowers it by one. For example, level 5 and a win gives 6, which is clamped back
				// to 5; level 0 and a loss gives -1, which is clamped to 0.
				if (isRestricted()) {
					l += won ? 1 : 0;
				} else {
					l += won ? 1 : -1;
				}
				// The stored rating level always stays within 0..5.
				if (l < 0) {
					l = 0;
				}
				if (l > 5) {
					l = 5;
				}
				settings.set(SettingKeys.RATING_LEVEL, Integer.valueOf(l));
			}
		}
	}

	/**
	 * Checks whether the user plays against a local engine of a low level.
	 */
	final boolean isTimedGame() {
		ClockSettings setup = gameSession.getSavedPosition();
		if (!setup.hasDifferentSources()) {
			return false;
		}
		int slot = AnalysisType.TahPocitace.getIndex();
		if (!EngineNames.DEFAULT_COMMAND.equals(
				settings.getEngineName(slot))) {
			return false;
		}
		boolean active = setup.getSource(
				settings.getColor(SettingKeys.USER_COLOR))
				== PlayerType.LocalUser;
		if (!active) {
			return false;
		}
		return settings.getEngineSkill(slot) <= 4;
	}

	/**
	 * Updates the status line with the message and the current game state.
	 */
	void updateStatus(String message) {
		if (updatingStatus) {
			return;
		}
		// While tasks are busy, a given message is kept for later. In demo mode, only a blank
		// status is shown.
		if (busyCount != 0) {
			if (message != null) {
				statusText = message;
			}
			if (demoMode) {
				view.getStatusBar().setValue(blankText);
				return;
			}
		}
		// A null message takes the stored one and clears it, so a stored message is shown only
		// once.
		if (message == null) {
			message = statusText;
			statusText = null;
		}
		StringBuilder s = new StringBuilder();
		if (message != null) {
			s.append(message).append(StringTable.decode("=5z--"));
		} else if (waitingForPlayer) {
			String message1 = Messages
					.getString(StringTable.decode("9Vg92f9vQ09M@9duQ2JZ-"));
			s.append(message1).append(StringTable.decode("55z--"));
		}
		GameEndReason d = gameSession.getResult();
		GameOutcome g = gameSession.getEndOutcome();
		SearchInfo h = getView().getSearchInfo();
		if (gameEnded) {
			String endText = Messages
					.getString(StringTable.decode("2VJiBrliV2JOLBMdBr{OP2{&-"));
			s.append(endText);
		} else if (!isGameActive()) {
			String inactiveText = Messages
					.getString(StringTable.decode("MVg92f9Op<{M0fdvl9d<-"));
			s.append(inactiveText).append(StringTable.decode("=5z--"))
					.append(Messages.getString(
							StringTable
									.decode("QBl8frqvIVfG9r{{Qf{Mm992y<o--")
									+ (demoMode ? StringTable.decode("mmo--")
											: StringTable.decode("RmR--"))));
		} else if (h.isThinking()) {
			String engineText;
			if (h.isWaiting()) {
				if (h.isHintRequest()) {
					engineText = Messages
							.getString(StringTable
									.decode("y<BIyfgIY<gTFVBiy"));
				} else {
					engineText = Messages
							.getString(StringTable
									.decode("a<BIyfdINB99pVBiy"));
				}
				s.append(engineText);
			} else {
				if (h.getMoveCount() == 0) {
					engineText = Messages
							.getString(StringTable
									.decode("Y2JcP9{cl2J>Y"));
				} else {
					int ply = h.getMoveCount();
					// The command at the engine's ply is cast to MoveCommand; its type selects the
					// wording per side.
					boolean isMove = ((TaggedValue) gameSession
							.getCommands().get(ply)).getKey() == GameCommandType.MOVE;
					if (h.getSideToMove() == SideColor.white) {
						engineText = Messages
								.getString(
										isMove
												? StringTable
														.decode("92JcP9{cl2JIn")
												: StringTable
														.decode("=<g{I99{{<g2Onz--"));
					} else {
						engineText = Messages
								.getString(
										isMove
												? StringTable
														.decode("v2JcP9{cl2J>v")
												: StringTable
														.decode("I<g{I99{{<g<enz--"));
					}
				}
				String move = (String) gameSession.getBookLines().get(h.getMoveCount());
				s.append(String.format(engineText, move));
				appendStatus(s, Messages.getBuildInfo());
			}
		} else if (view.isAnalysisMode()) {
			s.append(Messages
					.getString(StringTable.decode("4<J}>2M2>Bg8K")));
			s.append(StringTable.decode("=A8e-"));
			if (d == GameEndReason.PRUBEH) {
				String sideMessage = Messages.getString(gameSession.getSideToMove().toString());
				String analysisText = String.format(
						Messages.getString(StringTable
								.decode("IVg92f9O<2{IFf9IBBg<-")),
						sideMessage);
				s.append(analysisText);
				appendStatus(s, StringTable.decode("77Qe-"));
			} else {
				s.append(describeResult(d));
			}
		} else if (gameSession.isInProgress()) {
			String messageFormat;
			// A game with exactly one move uses its own format; later moves add the check prefix
			// when in check.
			if (gameSession.getCommandCount() == 1) {
				messageFormat = Messages
						.getString(StringTable
								.decode("d<BIyfgi20dOy9BM2"));
			} else {
				messageFormat = ((gameSession.isInCheck()
						? (Messages.getString(
								StringTable
										.decode("V2JcP9{c@VMcp"))
								+ StringTable.decode("55z--"))
						: StringTable.decode("7")))
						+ Messages.getString(
								StringTable.decode("02B}@9gG}0l<-"));
			}
			SideColor side = gameSession.getSideToMove();
			int slot;
			// The side matching the local colour uses the Poradit slot; the other side uses
			// TahPocitace. The slot number is appended to the role name to form the message key.
			if (side == settings.getDefaultColor()) {
				slot = AnalysisType.Poradit.getIndex();
			} else {
				slot = AnalysisType.TahPocitace.getIndex();
			}
			PlayerType pt = gameSession.getSavedPosition().getSource(side);
			String sideMessage = Messages.getString(side.toString());
			String playerType = Messages.getString(pt.toString() + slot);
			String turnText = Strings.capitalize(String.format(messageFormat, sideMessage, playerType));
			s.append(turnText);
			appendStatus(s, Messages.getBuildInfo());
			// The tip appears only when there are exactly three moves and no explicit message,
			// tips are unseen, sound is off, and the user can move.
			if (gameSession.getCommandCount() == 3 && message == null
					&& !settings.getBoolean(SettingKeys.TIPS_SEEN)
					&& DefaultNames.EMPTY.equals(settings
							.getString(SettingKeys.SOUND_MODE))
					&& (pt == PlayerType.LocalUser
							|| view.isInputEnabled())) {
				String message1 = String.format(
						Messages.getString(StringTable
								.decode("lVlT<fJMIflco2J8lVd9F")),
						Messages.getString(StringTable
								.decode("G2MG{yM2}<MGS")));
				s.append(StringTable.decode("=5z--"));
				s.append(message1);
			}
		} else if (gameSession.getCommandCount() == 0) {
			String emptyText = String.format(
					Messages.getString(StringTable
							.decode("JVg92fB9lfgTlf9cy<J<-")),
					Messages.getString(StringTable
							.decode("9<d}F0d9c0{IY0N--")));
			s.append(emptyText);
		} else if (GameEndReason.GAME_OVER != d) {
			s.append(describeResult(d));
		} else if (g != null) {
			s.append(Messages.getString(g.toString()));
			s.append(StringTable.decode("=Ao--"));
		}
		view.getStatusBar().setValue(s.toString());
	}

	private boolean isGameActive() {
		// Active means demo mode with the board refresher running.
		return demoMode && boardRefresher.isRunning();
	}

	/**
	 * Inserts the separator and the move count before the trailing punctuation,
	 * if the move count is enabled.
	 */
	private void appendStatus(StringBuilder b, String message) {
		if (settings.getBoolean(SettingKeys.SHOW_MOVE_COUNT)) {
			int count = gameSession.getBookLines().size();
			// The count is passed twice, once for display and once for the plural choice.
			Object[] params = new Object[] { count, count };
			// Only active when SHOW_MOVE_COUNT is on; otherwise b is left unchanged.
			String moveMessage = PluralFormats.getCountFormat()
					.format(params);
			int p = b.length();
			String separatorMessage = Messages
					.getString(Messages.TRAILING_PUNCTUATION);
			// Walks back over the tail of b for as long as that whole tail is a suffix of the
			// trailing punctuation text. For example, with "." and "White to move.", the insert
			// point ends before the final ".". An empty b gives position 0.
			while (p > 0
					&& separatorMessage.endsWith(b.substring(p - 1))) {
				p--;
			}
			b.insert(p, message);
			b.insert(p + message.length(), moveMessage);
		}
	}

	private void setStatusFlag(String textKey, boolean flag) {
		updateStatus(Messages.getString(textKey) + Messages.getBuildInfo() + Messages
				.getString(flag ? StringTable.decode("52lGNB5iPyR--")
						: StringTable.decode("B2gdQBBQc")));
	}

	/**
	 * Shows a message followed by the label of an entry.
	 */
	private void showPlayerMessage(String textKey, String messageKey) {
		String message = Messages.createEntry(messageKey).shortName;
		String msg = Messages.getString(textKey) + Messages.getBuildInfo() + message
				+ StringTable.decode("=Ao--");
		updateStatus(msg);
	}

	private String describeResult(GameEndReason result) {
		StringBuilder b = new StringBuilder();
		if (result == GameEndReason.NELEGAL) {
			b.append(Messages.getString(GameEndReason.NELEGAL
					+ StringTable.decode("=VN--") + gameSession.getSideToMove().opposite()));
		} else {
			b.append(Messages.getString(result.toString()));
		}
		b.append(StringTable.decode("=Ao--"));
		return b.toString();
	}

	public boolean isLocalTurn(PlayerType player) {
		if (!isInteractive()) {
			return false;
		}
		if (player == PlayerType.LocalUser) {
			return true;
		}
		SideColor side = gameSession.getSideToMove();
		if (gameSession.getSavedPosition().getSource(side) == player) {
			return true;
		}
		return false;
	}

	final boolean isInteractive() {
		return !view.isAnalysisMode() && gameSession.isInProgress();
	}

	/**
	 * Swaps the user's side if it no longer matches the stored choice.
	 */
	final void syncPlayerSide() {
		if (gameSession.getSavedPosition().hasDifferentSources()) {
			SideColor userColor = settings.getColor(SettingKeys.USER_COLOR);
			// XOR: the colour is swapped when the stored local-side flag disagrees with the
			// current setup.
			if (settings.getBoolean(SettingKeys.USER_SIDE_LOCAL) ^ gameSession.getSavedPosition()
					.getSource(userColor) == PlayerType.LocalUser) {
				settings.set(SettingKeys.USER_COLOR, userColor.opposite());
			}
		}
	}

	public void markFreeNoticeShown() {
		settings.set(SettingKeys.FREE_NOTICE_SHOWN, Boolean.valueOf(true));
	}

	private void markTipsSeen() {
		settings.set(SettingKeys.TIPS_SEEN, Boolean.valueOf(true));
	}

	/**
	 * Enables or disables the server clock.
	 */
	public void setServerClock(boolean enabled) {
		if (enabled) {
			if (rejectIfRestricted()) {
				return;
			}
		}
		settings.set(SettingKeys.SERVER_CLOCK, Boolean.valueOf(enabled));
		// clock is null during startup, so it is cancelled only once it exists.
		if (!enabled && clock != null) {
			clock.cancel();
		} else if (enabled) {
			startClock();
		}
		String message = Messages
				.getString(StringTable
						.decode("dfdvt9&{AVdv29&}Pf&diVdcn/dvtVo--"))
				+ Messages.getBuildInfo()
				+ Messages.getString(enabled
						? StringTable.decode(
								"MB&G@B&2xVM}B9qQyfqcJVMIA/M}mBF2B9o--")
						: StringTable.decode(
								"EBF}PBF95Bdc9f&I0r&{MBd27TdcABf99rqz-"))
				+ StringTable.decode("AAo--");
		updateStatus(message);
	}

	public void startClock() {
		clock.start();
	}

	public void highlightSide(SideColor f) {
		view.getHoverSetting().setValue(f);
	}

	public void showSideOverlay(SideColor f) {
		showOverlay(view.getHoverSetting(), f);
	}

	/**
	 * Shows the squares controlled by the side and reports their count.
	 */
	public void showControlledSquares(SideColor f) {
		showOverlay(view.getPressSetting(), f);
		boolean[][] brds = gameSession.getAttackMap(f);
		int count = 0;
		// The grid is 8x8, indexed [rank][file]; the count ranges from 0 to 64.
		for (int y = 0; y < 8; y++) {
			for (int x = 0; x < 8; x++) {
				if (brds[y][x]) {
					count++;
				}
			}
		}
		String sideMessage = Strings.capitalize(Messages.getString(f.toString()));
		Object[] params = new Object[] { sideMessage, count, count };
		String message = PluralFormats.getFormat(count)
				.format(params);
		updateStatus(message);
	}

	/**
	 * Clears the board overlays.
	 */
	public void clearOverlays() {
		view.getHoverSetting().setValue(null);
		view.getPressSetting().setValue(null);
		view.getRefreshSetting().update(null);
		if (checkActive(true)) {
			String endText = getView().getSearchInfo().isThinking() ? Messages.BUSY_HINT
					: StringTable.decode("P2JcP9l{>BM}z");
			updateStatus(Messages.getString(endText));
		}
	}

	/**
	 * Returns whether the game is active; otherwise refreshes the status and
	 * stops a running board refresher.
	 */
	public boolean checkActive(boolean isStartupDialog) {
		boolean active = isGameActive();
		if (!active) {
			if (isStartupDialog) {
				updateStatus(null);
			}
			// A running refresher performs one last refresh before it is stopped.
			if (boardRefresher.isRunning()) {
				boardRefresher.actionPerformed(null);
				boardRefresher.stop();
			}
		}
		return active;
	}

	public void finishAnalysis() {
		prepareTurn();
		if (view.isAnalysisMode()) {
			toggleAnalysis();
		}
		clearOverlays();
	}

	/**
	 * Shows the value on the overlay and schedules its closing.
	 */
	private void showOverlay(ObservableValue overlay, Object value) {
		overlay.setValue(value);
		invoke(new DialogCloser(this, overlay));
	}

}
