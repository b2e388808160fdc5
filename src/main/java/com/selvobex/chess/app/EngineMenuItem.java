package com.selvobex.chess.app;

@SuppressWarnings("serial")
final class EngineMenuItem extends FlagRadioMenuItem {

	private static final long serialVersionUID = 1L;

	private final EngineOptions options;

	/**
	 * Radio menu item that carries one EngineOptions set, read back through getEntry.
	 */
	public EngineMenuItem(EngineOptions options) {
		super(true);
		this.options = options;
	}

	EngineOptions getEntry() {
		return options;
	}
}
