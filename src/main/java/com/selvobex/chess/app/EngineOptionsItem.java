package com.selvobex.chess.app;

@SuppressWarnings("serial")
final class EngineOptionsItem extends FlagRadioMenuItem {

	private static final long serialVersionUID = 1L;

	private final EngineOptions options;

	/**
	 * Radio menu item that carries one EngineOptions set, read back through getOptions.
	 */
	public EngineOptionsItem(EngineOptions options) {
		super(true);
		this.options = options;
	}

	EngineOptions getOptions() {
		return options;
	}
}
