package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Animates the last move on the board. start() sets BoardBase.pickState to 0 and the timer then
 * moves it one step per tick up to the board's dragIndex, where it goes back to -1 and the timer
 * stops. BoardBase.cancelDrag stops the timer early.
 */
class BoardListener implements ActionListener {

	/** Number of steps of one move animation */
	static final int STEPS = 8;

	/** Delay between two steps, in milliseconds */
	static final int STEP_DELAY = 25;

	final InteractiveBoardPanel board;

	final Timer timer;

	BoardListener(InteractiveBoardPanel board) {
		this.board = board;
		this.timer = new Timer(STEP_DELAY, this);
	}

	/**
	 * Starts the animation from the first step, dropping one still running.
	 */
	void start() {
		board.dragIndex = STEPS;
		BoardBase.pickState = 0;
		timer.restart();
		board.repaint();
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// A step past the last one ends the animation, so the board draws the piece in place again.
		if (BoardBase.pickState != -1 && BoardBase.pickState < board.dragIndex - 1) {
			BoardBase.pickState++;
		} else {
			BoardBase.pickState = -1;
			timer.stop();
		}
		board.repaint();
	}
}
