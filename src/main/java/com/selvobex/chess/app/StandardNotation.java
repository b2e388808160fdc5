package com.selvobex.chess.app;

/**
 * Captures moves as algebraic notation.
 */
public final class StandardNotation extends NotationRecorder {

	public StandardNotation(Settings2 settings) {
		super(settings);
	}

	@Override
	protected String getClearLabel() {
		return MoveListFormat.clearCommand;
	}

	@Override
	protected String getNewLabel() {
		return MoveListFormat.emptyMark;
	}

	@Override
	protected String[] getPieceSymbols() {
		// NotationRecorder indexes this array by ExternalPieceType ordinal, so its order must
		// follow the enum.
		return PgnExporter.PIECE_SYMBOLS;
	}
}
