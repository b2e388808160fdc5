package com.selvobex.chess.app;

/**
 * Runs after the setup dialog closes: it builds clock settings from the dialog's controls and
 * starts a classic game on the controller with the chosen player color.
 */
class StartGameTask implements Runnable {
	final StartGameListener listener;

	StartGameTask(StartGameListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// Stays -1 when the time box is unchecked; otherwise it is the hour spinner value times
		// 60, so 2 gives 120. The minute spinner is read either way.
		int clockTime = -1;
		if (listener.dialog.timeCheckBox.isSelected()) {
			clockTime = ((Integer)listener.dialog.hourSpinner.getValue()) * 60;
		}

		int minuteValue = (Integer)listener.dialog.minuteSpinner.getValue();

		PlayerType firstPlayer;
		PlayerType secondPlayer;
		if (listener.dialog.localUserButton.isSelected()) {
			firstPlayer = PlayerType.LocalUser;
			secondPlayer = PlayerType.LocalUser;
		} else if (listener.dialog.localMachineButton.isSelected()) {
			firstPlayer = PlayerType.LocalMachine;
			secondPlayer = PlayerType.LocalMachine;
		} else if (listener.dialog.adviceUserButton.isSelected() ^ listener.dialog.blackButton.isSelected()) {
			firstPlayer = PlayerType.LocalUser;
			secondPlayer = PlayerType.LocalMachine;
		} else {
			firstPlayer = PlayerType.LocalMachine;
			secondPlayer = PlayerType.LocalUser;
		}

		ClockSettings settings = new ClockSettings(GameVariant.CLASSIC, clockTime, clockTime, minuteValue, firstPlayer, secondPlayer);
		listener.dialog.controller.setupGame(settings, listener.dialog.playerColor);
	}
}
