package com.selvobex.chess.app;

import java.io.IOException;
import java.util.List;

/**
 * Reads games from a text, as from a move-list file, and opens them.
 */
class TextImportTask implements Runnable {

	final ChessController frame;
	final String text;

	TextImportTask(ChessController frame, String text) {
		this.frame = frame;
		this.text = text;
	}

	@Override
	public void run() {
		List games;
		try {
			games = read();
		} catch (IOException | MoveParseException ex) {
			this.frame.runFeature(new FeatureItem(null, null, ex.getLocalizedMessage(), null, false));
			return;
		}
		// As with a pasted text: one game opens directly, several are offered as a list.
		if (games.size() == 1) {
			this.frame.runExport((GameRecord) games.get(0), null, null);
		} else if (!games.isEmpty()) {
			this.frame.runFeature(new FeatureListHolder(games));
		}
	}

	/** Reads the games of the text. */
	List read() throws IOException, MoveParseException {
		return MoveListFormat.getInstance().readString(this.text, this.frame.getSettings());
	}
}
