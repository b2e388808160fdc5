/*
 * List of the game's book lines that both follows and drives the game cursor: game notifications
 * refill the list and select the cursor's row, and a selection listener sends the user's picks
 * back to the controller.
 */
package com.selvobex.chess.app;

import java.awt.Color;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

@SuppressWarnings("serial")
class MoveList extends JList implements Listener {

	private static final long serialVersionUID = 6766044569813692637L;

	final BoardScrollPane mainPanel;
	ChessController controller;

	public MoveList(BoardScrollPane mainPanel) {
		super();
		this.mainPanel = mainPanel;

		setBackground(UiConstants.BACKGROUND);
		setSelectionBackground(UiConstants.SELECTION_BACKGROUND);
		setSelectionForeground(Color.WHITE);

		setOpaque(false);

		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	 * onNotify reads the controller, so this call is needed before the list can be notified; the
	 * closing onNotify call fills the list straight away.
	 */
	void setController(ChessController controller) {
		this.controller = controller;
		controller.getGame().addListener(this);

		addListSelectionListener(new MoveListSelectionListener(this));

		KeyBindings.bindEditKeys(this, controller);
		KeyBindings.bindNavigationKeys(this, JComponent.WHEN_FOCUSED, controller);
		onNotify(null, null);
	}

	@Override
	public void onNotify(Notifier n, Object message) {
		List<String> moves = controller.getGame().getBookLines();
		setListData(moves.toArray(new String[moves.size()]));
		int i = controller.getGame().getCursor();
		// Setting the selection fires MoveListSelectionListener, which calls selectMove with that
		// same index.
		if (i != getSelectedIndex()) {
			setSelectedIndex(i);
			ensureIndexIsVisible(i);
		}
	}
}
