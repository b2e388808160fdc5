package com.selvobex.chess.app;

import java.io.IOException;
import java.util.List;

/**
 * Reads games from a text, as from a move-list file, and opens them.
 */
class TextImportTask implements Runnable {

	final ChessController controller;
	final String text;

	TextImportTask(ChessController controller, String text) {
		this.controller = controller;
		this.text = text;
	}

	@Override
	public void run() {
		List games;
		try {
			games = read();
		} catch (IOException | MoveParseException ex) {
			this.controller.runFeature(new FeatureItem(null, null, ex.getLocalizedMessage(), null, false));
			return;
		}
		// As with a pasted text: one game opens directly, several are offered as a list.
		if (games.size() == 1) {
			this.controller.runExport((GameRecord) games.get(0), null, null);
		} else if (!games.isEmpty()) {
			this.controller.runFeature(new FeatureListHolder(games));
		}
	}

	/** Reads the games of the text. */
	List read() throws IOException, MoveParseException {
		return MoveListFormat.getInstance().readString(this.text, this.controller.getSettings());
	}
}
