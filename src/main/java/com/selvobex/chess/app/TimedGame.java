package com.selvobex.chess.app;

import java.util.HashMap;
import java.util.Map;

public final class TimedGame extends Game {
	/**
	 * Indexed by SideColor ordinal, one clock per side.
	 */
	private final LicenseStatusModel[] clocks = new LicenseStatusModel[SideColor.values().length];
	private long lastMoveTime;
	private long clockStartTime;
	private int moveCount = 0;
	private Boolean cachedResult;

	private TimedGame(Settings2 settings) {
		super(settings, 2, new OptionsTabPanel(settings));
		this.clocks[SideColor.black.ordinal()] = new LicenseStatusModel();
		this.clocks[SideColor.white.ordinal()] = new LicenseStatusModel();
	}

	static TimedGame create(Settings2 settings) {
		TimedGame game = new TimedGame(settings);
		game.initialize();
		return game;
	}

	public LicenseStatusModel syncPlayer(int index) {
		return this.clocks[index];
	}

	void setClockStart(long time) {
		// Zero means start counting from now. Any new start clears the cached in-progress answer.
		this.clockStartTime = time == 0L ? System.currentTimeMillis() : time;
		this.cachedResult = null;
	}

	boolean updateClocks(long now) {
		// Only the side to move counts down, and only after the first full move. The other side
		// shows its stored time.
		boolean changed = false;
		SideColor sideToMove = this.getSideToMove();
		for (SideColor side : SideColor.values()) {
			LicenseStatusModel clock = this.clocks[side.ordinal()];
			int remaining = this.remainingSeconds(side);
			if (this.getFullMoveNumber() != 0 && side == sideToMove) {
				// An untimed side (-1) shows time used instead of time left.
				if (remaining == -1) clock.setCode(this.elapsedSeconds(now));
				else {
					// Example: 300 s stored and 45 s elapsed shows 255.
					remaining -= this.elapsedSeconds(now);
					if (remaining <= 0) {
						remaining = 0;
						if (this.getEndOutcome() == null) {
							// Reports a change only the first time the clock reaches zero.
							changed = clock.getCode() != 0;
							// A loss on time is recorded only while the cursor is on the latest
							// command.
							if (this.getCursor() == this.getCommandCount() - 1) this.setOutcome(sideToMove == SideColor.white ? GameOutcome.win_black : GameOutcome.win_white);
						}
					}

					clock.setCode(remaining);
				}
			} else clock.setCode(remaining);
		}

		if (changed) this.cachedResult = null;
		return changed;
	}

	long getLastMoveTime() {
		return this.lastMoveTime;
	}

	private int elapsedSeconds(long now) {
		// Returns 0 until a clock start has been set. Integer division drops partial seconds.
		if (this.clockStartTime == 0L) return 0;
		return (int)(((now == 0L ? System.currentTimeMillis() : now) - this.clockStartTime) / 1000L);
	}

	// Time left from the side's latest recorded move, otherwise from the clock settings.
	private int remainingSeconds(SideColor side) {
		// Scans back from the cursor to index 1 for this side's latest move. Its ply holds the
		// time stamped by applyMove.
		for (int index = this.getCursor(); index > 0; --index) {
			TaggedValue command = (TaggedValue)this.getCommands().get(index);
			if (command.getKey() == GameCommandType.MOVE) {
				MoveSpec move = (MoveSpec)command.getValue();
				if (move.side == side) return move.ply;
			}
		}

		int base = this.getSavedPosition().getValue(side);
		if (base == -1) return -1;
		// -1 marks an untimed side. Otherwise the start adds getCount(), the same amount applyMove
		// adds per move.
		return base + this.getSavedPosition().getCount();
	}

	@Override
	public GameEndReason getResult() {
		SideColor sideToMove = this.getSideToMove();
		// Timeout applies only to a timed side whose clock shows zero.
		return this.clocks[sideToMove.ordinal()].getCode() == 0 && this.getSavedPosition().getValue(sideToMove) != -1 ? GameEndReason.TIMEOUT : super.getResult();
	}

	@Override
	public boolean isInProgress() {
		// Cached until the next notification, clock start or zero-crossing clears it.
		if (this.cachedResult == null) this.cachedResult = super.isInProgress();
		return this.cachedResult;
	}

	@Override
	protected void beginNotify() {
		this.cachedResult = null;
		super.beginNotify();
	}

	@Override
	protected void newGame() {
		this.resetState(false);
		super.newGame();
		this.beginNotify();
		this.notifyListeners();
	}

	@Override
	protected void resetState(boolean flag) {
		super.resetState(flag);
		// Each reset stores a new counter value through withExtra.
		this.setSavedPosition(this.getSavedPosition().withExtra(++this.moveCount));
		long now = System.currentTimeMillis();
		this.setClockStart(now);
		this.updateClocks(now);
	}

	@Override
	protected void clearGame() {
		this.resetState(false);
		super.clearGame();
		this.beginNotify();
		this.notifyListeners();
	}

	protected MoveError restoreState(GameRecord state) {
		MoveError error = super.restoreState(state, false, true);
		this.setClockStart(0L);
		this.beginNotify();
		this.notifyListeners();
		return error;
	}

	@Override
	protected MoveError applyEditMove(MoveSpec move) {
		MoveError error = super.applyEditMove(move);
		if (error == null) {
			this.beginNotify();
			this.notifyListeners();
		}

		return error;
	}

	@Override
	protected void setPlayerTurn(int player) {
		super.setPlayerTurn(player);
		this.beginNotify();
		this.notifyListeners();
	}

	@Override
	protected MoveError applyMove(MoveSpec move) {
		SideColor sideToMove = this.getSideToMove();
		// Stamps the move with the time left plus getCount(). Example: 120 s left and 2 gives 122.
		if (this.getSavedPosition().getValue(sideToMove) != -1) move = move.withPlyAndSide(this.clocks[sideToMove.ordinal()].getCode() + this.getSavedPosition().getCount(), sideToMove);

		MoveError error = super.applyMove(move);
		if (error == null) {
			this.setClockStart(this.lastMoveTime = System.currentTimeMillis());
			this.beginNotify();
			this.notifyListeners(GameCommandType.MOVE);
		}

		return error;
	}

	@Override
	protected boolean seekCommand(int index) {
		boolean moved = super.seekCommand(index);
		if (moved) {
			this.beginNotify();
			this.notifyListeners();
		}

		return moved;
	}

	@Override
	protected void setProperty(String key, String value) {
		super.setProperty(key, value);
	}

	@Override
	protected boolean truncateFuture() {
		boolean truncated = super.truncateFuture();
		if (truncated) {
			this.beginNotify();
			this.notifyListeners();
		}

		return truncated;
	}

	@Override
	protected void setSavedPosition(ClockSettings settings) {
		// Does nothing when the settings are unchanged. Otherwise the clock restarts from now and
		// listeners get the new settings.
		if (!settings.equals(this.getSavedPosition())) {
			super.setSavedPosition(settings);
			this.setClockStart(0L);
			this.beginNotify();
			this.notifyListeners(settings);
		}
	}

	@Override
	protected void setOutcome(GameOutcome outcome) {
		// Listeners hear only real changes of outcome.
		if (outcome != super.getEndOutcome()) {
			super.setOutcome(outcome);
			this.beginNotify();
			this.notifyListeners(outcome);
		}
	}

	protected void syncMoveCount() {
		// Reapplies the current counter without incrementing it.
		this.setSavedPosition(this.getSavedPosition().withExtra(this.moveCount));
	}

	@Override
	protected EngineSession createPlayerProcess(int player, Map options) {
		// Adds times only when the side to move is timed. Values are in milliseconds, e.g. 300 s
		// becomes 300000. White's time goes under WHITE_TIME and black's under BLACK_TIME.
		if (this.remainingSeconds(this.getSideToMove()) != -1) {
			options.put(OptionKeys.WHITE_TIME, this.remainingSeconds(SideColor.white) * 1000);
			options.put(OptionKeys.BLACK_TIME, this.remainingSeconds(SideColor.black) * 1000);
			int increment = this.getSavedPosition().getCount() * 1000;
			options.put(OptionKeys.WHITE_INCREMENT, increment);
			options.put(OptionKeys.BLACK_INCREMENT, increment);
		}

		return super.createPlayerProcess(player, options);
	}

	protected EngineSession createPlayerProcess(int player) {
		return this.createPlayerProcess(player, new HashMap());
	}

	@Override
	protected void startPlayers() {
		super.startPlayers();
	}
}
