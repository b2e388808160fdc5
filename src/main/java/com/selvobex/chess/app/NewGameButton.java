package com.selvobex.chess.app;

/**
 * Button whose enabled state follows a boolean view setting. setSession subscribes to that setting
 * and attaches a GameActionListener, which pauses the game on click.
 */
final class NewGameButton extends StateButton {
	private static final long serialVersionUID = 5052825248309810782L;

	private ObservableValue setting;

	@Override
	protected void setSession(ChessController controller) {
		super.setSession(controller);
		setting = controller.getView().getNewGameSetting();
		setting.addListener(this);
		this.addActionListener(new GameActionListener(this, controller));
	}

	@Override
	public void onNotify(Notifier source, Object key) {
		if ((Boolean)setting.getValue()) {
			this.setEnabled(true);
		} else {
			this.setEnabled(false);
		}

	}
}
