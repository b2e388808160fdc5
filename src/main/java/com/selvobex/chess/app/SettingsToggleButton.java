/*
 * State button whose enabled state follows the view's enabled value; a click disables it and
 * finishes the turn through ToggleClickListener.
 */
package com.selvobex.chess.app;

final class SettingsToggleButton extends StateButton {
	private static final long serialVersionUID = 3933306110771929677L;
	private ObservableValue enabledSource;

	@Override
	protected void setSession(final ChessController controller) {
		super.setSession(controller);
		enabledSource = controller.getView().getEnabledValue();
		enabledSource.addListener(this);
		addActionListener(new ToggleClickListener(this, controller));
	}

	@Override
	public void onNotify(Notifier n, Object obj) {
		if (((Boolean) enabledSource.getValue()).booleanValue())
			setEnabled(true);
		else
			setEnabled(false);
	}
}
