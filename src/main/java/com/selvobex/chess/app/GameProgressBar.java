package com.selvobex.chess.app;

import javax.swing.JProgressBar;

/**
 * Progress bar driven by game-state notifications. Status -1 hides it, -2 leaves it as it is, -3
 * makes it indeterminate, and 100 held for over 2 seconds does too.
 */
abstract class GameProgressBar extends JProgressBar implements Listener {

	/** Serial id */
	private static final long serialVersionUID = 6574781161542446126L;

	private static final Integer ZERO = Integer.valueOf(0);
	protected SearchInfo game;
	private boolean[] sideFlags = {false, false};
	private long stuckSince;

	/**
	 * Constructor
	 */
	GameProgressBar() {
		super(HORIZONTAL);
		setVisible(false);
		setOpaque(false);
		setForeground(UiConstants.SELECTION_COLOR);
		setUI(new GameProgressBarUI(this));
	}

	/**
	 * Responds to a property notification from the Session object.
	 * 
	 * @param emitter
	 *            the session emitting the notification
	 * @param args
	 *            miscellaneous arguments
	 */
	@Override
	public void onNotify(Notifier emitter, Object args) {
		int value = getStatusValue();
		if (value == -1) {
			setVisible(false);
		} else {
			if (game.isPlayerReady()) {
				setString(Messages.getString(StringTable.decode("=2B}@9gMl<Bz-")));
				setValue(0);
				setVisible(true);
			} else if (value != -2) {
				boolean indeterminate = false;
				int level = game.getRank();
				String s = null;
				// Level 1 shows no text.
				if (level == 1) {
					s = null;
				} else {
					s = Messages.getString(StringTable.decode("9<92VBlMf29dB0MY-")) + StringTable.decode("=5z--") + level;
				}
				setString(s);
				// Used as an index into sideFlags, so it must be 0 or 1.
				int side = game.getTimeControl();
				// A ZERO notification, or an idle player on a side already flagged, sets the flag.
				// A second such event in a row makes the bar indeterminate.
				if (ZERO.equals(args) || game.isPlayerIdle() && sideFlags[side]) {
					if (sideFlags[side]) {
						indeterminate = true;
					}
					sideFlags[side] = true;
				} else {
					// At 100 the flag is kept so a stall can still be detected.
					if (value != 100) {
						sideFlags[side] = false;
					}
				}
				if (value == 100) {
					// Zero means not stuck; the first 100 records the time.
					if (stuckSince == 0L) {
						stuckSince = System.currentTimeMillis();
					} else if (System.currentTimeMillis() - stuckSince > 2000L) {
						indeterminate = true;
					}
				} else {
					stuckSince = 0L;
				}
				if (value == -3) {
					indeterminate = true;
				}
				if (indeterminate) {
					setString(Messages.getString(StringTable.decode("BBd8T9M}nfM}>VliLr{OPV9o-")));
					indeterminate = true;
				}
				setVisible(true);
				setValue(value);
				setIndeterminate(indeterminate);
			}
		}
	}

	/**
	 * Gets the status value.
	 * 
	 * @return the numeric status value
	 */
	abstract int getStatusValue();

	/**
	 * Binds the progress bar to the game state.
	 * 
	 * @param game
	 *            game state to bind to
	 */
	void bind(SearchInfo game) {
		setStringPainted(true);
		this.game = game;
		this.game.addListener(this);
		// The maximum is 100, so the status value reads as a percentage.
		setMaximum(100);
	}
}
