package com.selvobex.chess.app;

import javax.swing.JButton;

/**
 * Class for menu with items relevant during a running game
 */
final class GameActionPanel extends MenuScreen {

	/**
	 * For implementing {@link java.io.Serializable}
	 */
	private static final long serialVersionUID = -2297417081849589720L;

	/**
	 * Text screen whose text is used as title
	 */
	private final TextScreen source;

	/**
	 * Private constructor for {@link #create(MainFrame, TextScreen)}
	 * 
	 * @param frame
	 *                     main frame for the parameter
	 * @param sourceScreen
	 *                     text screen whose text is used as title
	 */
	private GameActionPanel(MainFrame frame, TextScreen sourceScreen) {
		super(frame);
		source = sourceScreen;
	}

	/**
	 * Creates a new panel
	 * 
	 * @param frame        main frame for the parameter
	 * @param sourceScreen text screen whose text is used as title
	 * @return The new panel object
	 */
	static GameActionPanel create(MainFrame frame, TextScreen sourceScreen) {
		// init() is called only after the constructor has returned, so source is already assigned
		// when init runs.
		GameActionPanel dialog = new GameActionPanel(frame, sourceScreen);
		dialog.init();
		return dialog;
	}

	/**
	 * Returns the heading of the menu
	 * 
	 * @return the localised heading
	 */
	@Override
	protected String getHeading() {
		return Messages.getString(StringTable.decode("R2dGXVdQ/0JO029TVBR--")); //$NON-NLS-1$
	}

	/**
	 * Returns the panel's title / dialog label
	 * 
	 * @return the localised text of the source screen
	 */
	@Override
	protected String getInfoText() {
		// The source screen's text is itself used as the message key, so it must be a key that
		// Messages knows.
		return Messages.getString(source.getText());
	}

	/**
	 * Adds a button depending on the game state: if no move has been made yet, a
	 * button that runs the controller's command; else if the game copy exists, a
	 * button that restarts the game; otherwise a button that only closes the
	 * panel.
	 */
	@Override
	protected JButton createOptionalButton() {
		// The branches are checked in order. copy() is reached only once at least one move exists,
		// and the copy is discarded after its null check.
		if (getController().getGame().getCommandCount() == 0) {
			JButton button = new JButton(Messages.getString(StringTable.decode("vfg2{2B8@fMuB0M8<f{vB"))); //$NON-NLS-1$
			button.addActionListener(new StartConfiguredGameListener(this));
			return button;
		} else if (getController().getGame().createState() != null) {
			JButton button = new JButton(Messages.getString(Messages.TRIAL_KEY));
			button.addActionListener(new ResignListener(this));
			return button;
		} else {
			JButton button = new JButton(Messages.getString(StringTable.decode("o9BQX2giQfl9<2gQ{<o--"))); //$NON-NLS-1$
			button.addActionListener(new CloseListener(this));
			return button;
		}
	}

}
