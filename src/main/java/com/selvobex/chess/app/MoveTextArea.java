/*
 * Read-only text area that lists suggested continuations while a search with a player is running.
 * On each search-info notification it gets the legal moves for the time control and skips the
 * update when they equal the last list. Otherwise it turns them into book continuations and lays
 * them out two per line.
 */
package com.selvobex.chess.app;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTextArea;

@SuppressWarnings("serial")
class MoveTextArea extends JTextArea implements Listener {

	private static final long serialVersionUID = 3910138278483492731L;

	private ChessController controller;

	/**
	 * The last legal-move list shown, compared with equals to skip redundant updates.
	 */
	private List lastMoves = new ArrayList();

	MoveTextArea() {
		setEditable(false);
		setBackground(UiConstants.BACKGROUND);
		setSelectionColor(UiConstants.SELECTION_BACKGROUND);
		setOpaque(false);
	}

	void bind(ChessController controller) {
		this.controller = controller;
		this.controller.getView().getSearchInfo().addListener(this);
		KeyBindings.bindEditKeys(this, this.controller);
		KeyBindings.bindNavigationKeys(this, JComponent.WHEN_FOCUSED, this.controller);
	}

	@Override
	public void onNotify(Notifier n, Object message) {
		SearchInfo state = controller.getView().getSearchInfo();
		// A locked search shows a fixed text, and nothing else is done.
		if (state.isLocked()) {
			setText(StringTable.decode("6"));
			return;
		}
		if (state.hasPlayer() && !state.isStopped()) {
			List moves = controller.getGame().getLegalMoves(state.getTimeControl());
			if (moves != null && moves.size() > 0 && !moves.equals(lastMoves)) {
				lastMoves = moves;
				// lastMoves keeps the legal moves, not the continuations, so the next comparison
				// is between lists of the same kind.
				moves = controller.getGame().getBookContinuations(moves, state.getMoveCount());
				if (moves == null) {
					return;
				}

				int lineBreak = 0;
				int idx = 0;
				StringBuilder b = new StringBuilder();
				for (Iterator i = moves.iterator(); i.hasNext(); idx++) {
					String move = (String) i.next();
					b.append(move);
					// With moves a, b, c the text is a, separator, b, newline, c, separator. A
					// first move containing the marker string sits alone on the first line, and
					// the last move never gets a newline.
					if ((idx == 0 && move.contains(StringTable.decode("C7CZK"))) || lineBreak == 1) {
						if (idx != moves.size() - 1) {
							b.append("\n");
						}
						lineBreak = 0;
					} else {
						b.append(StringTable.decode("=5z--"));
						lineBreak++;
					}
				}

				setText(b.toString());
				// Putting the caret at 0 keeps the view at the top of the new text.
				setCaretPosition(0);
			}
			return;
		}
	}
}
