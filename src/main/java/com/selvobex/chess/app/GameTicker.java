package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The periodic driver of the controller. Each tick takes the request of a later launch from the
 * {@link FileWatcher}, applies the result of the activation task, counts the clock of the side to
 * move down, and moves the game on: while the user does not move the side to move, the engine of
 * the computer player searches and its move is played once the search has ended; while the user
 * moves and hints are on, the advisor searches. Once the game has ended, the result is shown a few
 * ticks later, and requests waiting in the command queue are handed on. A tick after the state was
 * saved on exit ends the process.
 */
final class GameTicker implements ActionListener {

	/** Milliseconds between two ticks. */
	private static final int PERIOD = 100;

	final ChessController controller;
	private final Timer timer;

	GameTicker(ChessController controller) {
		this.controller = controller;
		this.timer = new Timer(PERIOD, this);
	}

	/**
	 * Starts the ticks. The side to move is the user's when its player is the local user, else
	 * the engine's.
	 */
	void start() {
		controller.enableInputForSideToMove();
		timer.start();
	}

	void stop() {
		timer.stop();
	}

	boolean isRunning() {
		return timer.isRunning();
	}

	/**
	 * One tick. The work runs on the event thread; a call from another thread (the exit hook) is
	 * handed over to it.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		if (SwingUtilities.isEventDispatchThread()) {
			execute();
		} else {
			SwingUtilities.invokeLater(new DelegateTask(this));
		}
	}

	void execute() {
		if (controller.quitting) {
			timer.stop();
			System.exit(0);
			return;
		}
		FileCommand request = controller.fileLoader.takePending();
		if (request != null) {
			handle(request);
		}
		if (controller.engineTask != null) {
			new EngineTaskListener(controller).run();
		}
		TimedGame game = controller.gameSession;
		// A clock that has just run out ends the game on time.
		if (game.updateClocks(System.currentTimeMillis())) {
			controller.recordResult(false);
			controller.updateStatus(null);
		}
		if (controller.moveFlags > 0 && --controller.moveFlags == 0) {
			controller.runFeature(new TrialFeature());
		}
		moveOn(game);
		// Requests left in the queue (made before the dialog manager was installed) are handed on
		// once a manager waits.
		CommandQueue queue = controller.view.getCommandQueue();
		if (queue.isIdle()) {
			Feature2 next = queue.poll();
			if (next != null) {
				controller.runFeature(next);
			}
		}
	}

	/**
	 * Plays the move of an ended search of the computer player, or starts a search when one is
	 * due.
	 */
	private void moveOn(TimedGame game) {
		SearchInfo search = controller.view.getSearchInfo();
		int ply = game.getCursor();
		boolean current = ply == game.getCommandCount() - 1;
		if (search.isThinking()) {
			// A search for another position than the shown one is of no use any more.
			if (search.getMoveCount() != ply || !current) {
				search.stop();
			} else if (!search.isPlayerIdle()) {
				// Lets the listeners show the progress of the search.
				search.addMove();
			} else if (search.isHintRequest()) {
				// The listeners see the ended search once more: the board marks the advice.
				search.addMove();
				search.finish();
			} else {
				// Its last lines and progress are shown before its move is played.
				search.addMove();
				search.finish();
				MoveSpec move = search.getStatus();
				if (!move.isEmpty() && game.applyMove(move) == null) {
					controller.recordResult(true);
				}
				controller.updateStatus(null);
			}
			return;
		}
		if (!current || controller.view.isAnalysisMode() || !game.isInProgress()) {
			return;
		}
		if (!controller.view.isInputEnabled()) {
			startSearch(game, AnalysisType.TahPocitace, ply);
			controller.updateStatus(null);
		} else if (controller.settings.getBoolean(SettingKeys.PROMPT_KEY)
				&& (!search.hasPlayer() || search.getMoveCount() != ply)) {
			startSearch(game, AnalysisType.Poradit, ply);
		}
	}

	private void startSearch(TimedGame game, AnalysisType type, int ply) {
		int slot = type.getIndex();
		controller.view.recordSearch(type, game.createPlayerProcess(slot), ply, game.getSideToMove(), slot,
				System.currentTimeMillis());
	}

	/**
	 * Carries out the request of a later launch: open its file, come to the front, or close.
	 */
	private void handle(FileCommand request) {
		switch (request.getAction()) {
		case OPEN:
			controller.openFile(new File(request.getArgument()));
			break;
		case TO_FRONT:
			// The frame comes to the front whenever the file value reports a change.
			ObservableValue file = controller.view.getStatusText();
			file.update(file.getValue());
			break;
		case CLOSE:
			controller.confirmExit(false);
			break;
		}
	}
}
