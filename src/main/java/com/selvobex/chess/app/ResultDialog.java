package com.selvobex.chess.app;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Class representing the dialog shown after end of game.
 */
final class ResultDialog extends BaseDialog {

	/** Serial id */
	private static final long serialVersionUID = 8399720221530099894L;

	/** The outcome of the game */
	private final GameOutcome result;

	/** The reason the game ended */
	private final GameEndReason endReason;

	/** The owner session */
	final ChessController game;

	/**
	 * Constructor.
	 */
	private ResultDialog(MainFrame frame) {
		// Outcome and end reason are read once, here, so the dialog keeps showing the game as it stood
		// when it was opened.
		super(frame, 110);
		game = frame.getController();
		result = game.getGame().getEndOutcome();
		endReason = game.getGame().getResult();
	}

	/**
	 * Creates a result dialog.
	 * 
	 * @param frame
	 *            parent frame
	 * 
	 * @return the new result dialog
	 */
	static ResultDialog create(MainFrame frame) {
		final ResultDialog dialog = new ResultDialog(frame);
		// The close action is set before init so it is attached before any button exists.
		// RematchAction clears it again.
		dialog.setCloseAction(new RestartTask(dialog));
		dialog.init();
		return dialog;
	}

	/**
	 * Gets the components to be shown on the main panel.
	 * 
	 * @return a list of all components to be held by main panel
	 */
	@Override
	List getPanelComponents() {
		List components = new ArrayList();

		// create label with status for white or black
		Color labelForeground = Color.WHITE;
		if (result == GameOutcome.win_white) {
			labelForeground = Color.WHITE;
		} else if (result == GameOutcome.win_black) {
			labelForeground = Color.WHITE;
		} else {
			labelForeground = Color.WHITE;
		}
		components.add(createLabel(Messages.getString(endReason.toString()), labelForeground));

		// create label with result of game
		final JLabel topLabel = new JLabel(Messages.getString(result.toString()));
		topLabel.setForeground(Color.DARK_GRAY);
		topLabel.setFont(getTitleFont().deriveFont(Font.PLAIN));
		Dimension textSize = getTitleBounds().getSize();
		// Centres the label vertically: with a content height of 200 and a text height of 30, y =
		// 100 - 15 = 85.
		topLabel.setBounds(scale(20), (getContentHeight() / 2) - textSize.height / 2, textSize.width, textSize.height);
		components.add(topLabel);

		// create upper button with option to close the dialog
		JButton dismissButton = createUpperButton();
		dismissButton.setText(Messages.getString(StringTable.decode("0BBGK0g2{9l2p")));
		dismissButton.addActionListener(new CloseAction(this));
		components.add(dismissButton);

		// create lower button with option to start a new game
		JButton newGameButton = createLowerButton();
		newGameButton.setText(Messages.getString(Messages.TRIAL_KEY));
		newGameButton.addActionListener(new RematchAction(this));
		components.add(newGameButton);

		// bound components together
		Component boundedComponent = boundingPanel(new Component[] { topLabel, dismissButton, newGameButton },
				scale(20) / 2);
		components.add(boundedComponent);

		return components;
	}

	/**
	 * Gets the labels to be shown.
	 * 
	 * @return a list containing text of labels to be shown
	 */
	@Override
	List getLabels() {
		// A single label derived from the outcome name.
		return Collections.singletonList(result.toString().replace(StringTable.decode("VVN--"),
				StringTable.decode("=AR--")));
	}
}
