package com.selvobex.chess.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * Turns the {@link Feature2} requests pushed on the controller's command queue into dialogs, file
 * choosers and browser calls, one request at a time. Requests pushed while another is handled wait
 * in the backlog, except a ToggleFeature (an open dialog's Browse), whose chooser opens at once;
 * once a request is done (its dialog closed) the manager releases its busy count and
 * takes the next one, from the backlog first, then from the queue's own list (requests runFeature
 * enqueued while nothing listened), which go through runFeature again. No dialog is created anywhere
 * else.
 */
final class DialogManager extends WindowAdapter implements Listener, PendingAction {

	final ChessController controller;
	final MainFrame frame;
	/**
	 * Dialogs waiting for their images; PendingActionRunner flushes it on the event thread.
	 */
	ActionBatch pendingBatch;
	/**
	 * The request being handled and its dialog, if it has one.
	 */
	private volatile Feature2 request;
	private volatile BaseDialog current;
	/**
	 * Requests pushed while another was handled; runFeature has counted them already.
	 */
	private final LinkedList backlog = new LinkedList();

	DialogManager(ChessController controller, MainFrame frame) {
		this.controller = controller;
		this.frame = frame;
	}

	/**
	 * A request from the command queue; it is handled on the event dispatch thread.
	 */
	@Override
	public void onNotify(Notifier source, Object arg) {
		if (arg instanceof ToggleFeature) {
			// asked for by the open dialog (Browse): its chooser opens at once, over that dialog
			SwingUtilities.invokeLater(() -> chooseNow((ToggleFeature) arg));
			return;
		}
		synchronized (backlog) {
			if (request != null) {
				backlog.add(arg);
				return;
			}
			request = (Feature2) arg;
		}
		SwingUtilities.invokeLater(new ActionTask(this, this));
	}

	/**
	 * Opens what the current request asks for. A request whose requirements are not met is
	 * refused; a paid one then shows the notice of the restricted version.
	 */
	@Override
	public void execute() {
		Feature2 r = request;
		Collection needs = r.getRequirements();
		if (needs.contains(Feature.PAID_FEATURE) && controller.isRestricted()) {
			finish();
			controller.rejectIfRestricted();
			return;
		}
		if (needs.contains(Feature.LICENSE_VALIDATION) && controller.engineTask == null) {
			finish();
			return;
		}
		if (r instanceof StringMessage) {
			HyperlinkHandler.browse(((StringMessage) r).getMessage());
			finish();
			return;
		}
		if (r instanceof PaidFeatureRequirement || r instanceof BasicRequirement) {
			try {
				chooseFile(r);
			} finally {
				finish();
			}
			return;
		}
		BaseDialog dialog;
		try {
			dialog = createDialog(r);
		} catch (RuntimeException e) {
			// a dialog that cannot be built must not hold up the requests behind it
			finish();
			throw e;
		}
		if (dialog == null) {
			finish();
			return;
		}
		// A gate's action, or a request that is itself a task, runs in the background behind the
		// dialog, which closes when it ends.
		Runnable action = r instanceof FeatureGate ? ((FeatureGate) r).getAction() : r instanceof Runnable ? (Runnable) r : null;
		showDialog(dialog, action == null ? null : () -> runBehind(action, dialog));
	}

	private static void runBehind(Runnable action, BaseDialog dialog) {
		try {
			action.run();
		} finally {
			new DismissTask(dialog).run();
		}
	}

	private BaseDialog createDialog(Feature2 r) {
		if (r instanceof FeatureItem) {
			return InfoDialogPage.create(frame, (FeatureItem) r);
		}
		if (r instanceof FeatureGate) {
			FeatureGate gate = (FeatureGate) r;
			return gate.getName() == null ? EmptyDialog.create(frame) : InfoDialog.create(frame, gate);
		}
		if (r instanceof FeatureListHolder) {
			return ItemListPanel.create(frame, (FeatureListHolder) r);
		}
		if (r instanceof IndexedRequirement) {
			return EngineOptionsPanel.create(frame, (IndexedRequirement) r);
		}
		if (r instanceof TextScreen) {
			return GameActionPanel.create(frame, (TextScreen) r);
		}
		if (r instanceof PieceHolder) {
			return PieceChooserDialog.create(frame, (PieceHolder) r);
		}
		if (r instanceof LockedFeature) {
			return GameSetupDialog.create(frame);
		}
		if (r instanceof FirstRunGuide) {
			return GameSelectPage.create(frame);
		}
		if (r instanceof FreeFeature) {
			// shown once: the notice marks itself shown
			controller.markFreeNoticeShown();
			return NewGameDialog.create(frame);
		}
		if (r instanceof FreeRequirement) {
			return AnalysisPanel.create(frame);
		}
		if (r instanceof LockedFeature2) {
			return ImportGamePanel.create(frame);
		}
		if (r instanceof Feature2Impl) {
			return PlayerSettingsDialog.create(frame);
		}
		if (r instanceof OptionsFeature) {
			return SummaryPanel.create(frame);
		}
		if (r instanceof DefaultCallbacks) {
			return AboutDialog.create(frame);
		}
		if (r instanceof TrialFeature) {
			return ResultDialog.create(frame);
		}
		if (r instanceof NullFeature) {
			return GameOverPanel.create(frame);
		}
		if (r instanceof Runnable) {
			return EmptyDialog.create(frame);
		}
		return null;
	}

	/**
	 * Shows the dialog once it has its images; the task, if any, starts in the background then.
	 * Dialogs whose images are not preloaded wait in a batch that loads them in one call.
	 */
	void showDialog(BaseDialog dialog, Runnable task) {
		current = dialog;
		dialog.addWindowListener(this);
		if (BaseDialog.isLoaded(dialog.getLabels())) {
			dialog.setOptions(BaseDialog.primaryMap);
			if (task != null) {
				controller.runInBackground(task);
			}
		} else {
			if (pendingBatch == null) {
				pendingBatch = new ActionBatch(this);
				SwingUtilities.invokeLater(new PendingActionRunner(this));
			}
			pendingBatch.addDialog(dialog);
			if (task != null) {
				pendingBatch.addTask(task);
			}
		}
		SwingUtilities.invokeLater(new ShowWindowTask(this, dialog));
	}

	private void chooseNow(ToggleFeature r) {
		try {
			if (!(r.getRequirements().contains(Feature.PAID_FEATURE) && controller.isRestricted())) {
				chooseFile(r);
			}
		} finally {
			controller.releaseBusy(true);
		}
	}

	/**
	 * ToggleFeature picks a file for its value, PaidFeatureRequirement the file to save the game to
	 * and BasicRequirement the game file to open.
	 */
	private void chooseFile(Feature2 r) {
		Settings2 settings = controller.getSettings();
		boolean save = r instanceof PaidFeatureRequirement;
		JFileChooser chooser = new JFileChooser(settings.getString(save ? SettingKeys.LAST_DIRECTORY : SettingKeys.PGN_KEY));
		if (r instanceof ToggleFeature && ((ToggleFeature) r).getValue() != null) {
			chooser.setSelectedFile(new File(((ToggleFeature) r).getValue()));
		}
		SwingUtilities.invokeLater(new TableSortRestorer(this, chooser));
		int answer = save ? chooser.showSaveDialog(frame) : chooser.showOpenDialog(frame);
		if (answer != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = chooser.getSelectedFile();
		if (r instanceof ToggleFeature) {
			((ToggleFeature) r).setValue(file.getPath());
		} else if (save) {
			controller.saveGameTo(file, null);
		} else {
			controller.openFile(file);
		}
	}

	@Override
	public void windowClosed(WindowEvent e) {
		e.getWindow().removeWindowListener(this);
		if (e.getWindow() == current) {
			finish();
		}
	}

	/**
	 * Ends the current request: balances its busy count and takes the next request.
	 */
	private void finish() {
		Feature2 done = request;
		current = null;
		if (!(done instanceof PredicateFeature)) {
			controller.releaseBusy(true);
		}
		Feature2 next;
		synchronized (backlog) {
			next = (Feature2) backlog.poll();
			request = next;
		}
		if (next != null) {
			SwingUtilities.invokeLater(new ActionTask(this, this));
			return;
		}
		next = controller.getView().getCommandQueue().poll();
		if (next != null) {
			controller.runFeature(next);
		}
	}
}
