package com.selvobex.chess.app;

import java.time.LocalDateTime;

/**
 * Applies the result of the controller's activation task once the task has finished; does nothing
 * while it runs. A refusal shows the task's title and message; a code that the server confirmed
 * stores the activation time and unlocks the full version; a request that failed without a message keeps the code
 * as the pending task, which the next start sends again.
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
			settings.set(SettingKeys.PENDING_TASK, null);
			if (!task.isSilent()) {
				controller.runFeature(new FeatureItem(null, task.getStatusTitle(), task.getStatusMessage(),
						Labels.LABEL_FIRST, false));
			}
		} else if (task.getResultToken() != null && !task.getResultToken().equals(controller.engineName)) {
			// ServerSyncTask sets a token other than the login only for a reply signed with its nonce.
			settings.set(SettingKeys.ACTIVATION, LocalDateTime.now().toString());
			settings.set(SettingKeys.FULL_VERSION, Boolean.valueOf(true));
			settings.set(SettingKeys.PENDING_TASK, null);
			controller.clock.setUserInfo(task.getUserInfo());
		} else {
			settings.set(SettingKeys.PENDING_TASK, task.getUserToken());
		}
	}
}
