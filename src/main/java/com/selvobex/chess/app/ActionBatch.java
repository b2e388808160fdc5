package com.selvobex.chess.app;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ActionBatch {
	private final List dialogs;
	private final List tasks;
	final DialogManager manager;

	ActionBatch(DialogManager manager) {
		this.manager = manager;
		this.dialogs = new ArrayList();
		this.tasks = new ArrayList();
	}

	void addDialog(BaseDialog dialog) {
		this.dialogs.add(dialog);
	}

	void addTask(Runnable task) {
		this.tasks.add(task);
	}

	final void flush() {
		// Labels from all dialogs are merged, without duplicates, so images load in one call.
		Set labels = new HashSet();
		for (BaseDialog dialog : (List<BaseDialog>) this.dialogs) {
			labels.addAll(dialog.getLabels());
		}

		String theme = this.manager.controller.getSettings().getString(SettingKeys.SOUND_THEME_KEY);
		Map images = SkinLoader.loadImages(SkinLoader.pieceSkinPrefix, theme, SkinLoader.defaultSkinName, null, true, labels);
		for (BaseDialog dialog : (List<BaseDialog>) this.dialogs) {
			// Every dialog receives the same image map.
			dialog.setOptions(images);
		}

		// Background tasks start only after all dialogs have their images.
		for (Runnable task : (List<Runnable>) this.tasks) {
			this.manager.controller.runInBackground(task);
		}

	}
}
