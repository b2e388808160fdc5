package com.selvobex.chess.app;

import java.time.LocalDateTime;

/**
 * Applies the result of the controller's activation task once the task has finished; does nothing
 * while it runs. A refusal resets the restricted options, drops the pending task and shows the
 * task's title and message; a code that the server confirmed stores the activation time, unlocks
 * the full version and stays the pending task, as does the code of a request that failed without
 * a message: the next start sends it again.
 */
class EngineTaskListener implements Runnable {

	final ChessController controller;

	EngineTaskListener(ChessController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		ServerSyncTask task = controller.engineTask;
		if (task == null || !task.isFinished()) {
			return;
		}
		controller.engineTask = null;
		if (task.isCancelled()) {
			return;
		}
		Settings2 settings = controller.getSettings();
		if (task.getStatusTitle() != null) {
			controller.resetBoard(true);
			if (!task.isSilent()) {
				controller.runFeature(new FeatureItem(null, task.getStatusTitle(), task.getStatusMessage(),
						Labels.LABEL_FIRST, false));
			}
		} else if (task.getResultToken() != null && !task.getResultToken().equals(controller.engineName)) {
			// ServerSyncTask sets a token other than the login only for a reply signed with its nonce.
			settings.set(SettingKeys.ACTIVATION, LocalDateTime.now().toString());
			settings.set(SettingKeys.FULL_VERSION, Boolean.valueOf(true));
			settings.set(SettingKeys.PENDING_TASK, task.getUserToken());
			controller.clock.setUserInfo(task.getUserInfo());
		} else {
			settings.set(SettingKeys.PENDING_TASK, task.getUserToken());
		}
	}
}
