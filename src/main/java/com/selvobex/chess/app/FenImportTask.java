package com.selvobex.chess.app;

import java.io.IOException;
import java.util.List;

/**
 * Reads a position from a FEN text and opens it.
 */
class FenImportTask extends TextImportTask {

	FenImportTask(ChessController controller, String text) {
		super(controller, text);
	}

	@Override
	List read() throws IOException, MoveParseException {
		return FenFormat.getInstance().readString(this.text, this.controller.getSettings());
	}
}
