package com.selvobex.chess.app;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTextArea;

/**
 * Read-only list of the game's moves, newest first. It is rebuilt from the game state on each
 * notification.
 */
class MoveHistoryArea extends JTextArea implements Listener {

	/** Serial id */
	private static final long serialVersionUID = -8779454608409291861L;

	private SearchInfo gameState;
	private Game game;
	private List lastMoves = new ArrayList();
	private int lastIndex;

	/**
	 * Constructor
	 */
	MoveHistoryArea() {
	}

	/**
	 * Binds the object to the specified session.
	 * 
	 * @param session
	 *            session to bind to
	 */
	void bind(ChessController session) {
		this.gameState = session.getView().getSearchInfo();
		this.gameState.addListener(this);
		this.game = session.getGame();
		setEditable(false);
		setBackground(UiConstants.BACKGROUND);
		setSelectionColor(UiConstants.SELECTION_COLOR);
		setOpaque(false);
		KeyBindings.bindEditKeys(this, session);
		KeyBindings.bindNavigationKeys(this, JComponent.WHEN_FOCUSED, session);
	}

	@Override
	public void onNotify(Notifier emitter, Object args) {
		if (gameState.isLocked()) {
			setText(StringTable.decode("5"));
		} else if (gameState.hasPlayer() && !gameState.isStopped()) {
			List moves = gameState.getMoves();
			if (moves == null || moves.size() <= 0) {
				return;
			}
			int index = gameState.getMoveCount();
			boolean changed = !lastMoves.equals(moves);
			// The text is rebuilt only when the move list or the move count differs from what was
			// last shown, so repeated notifications keep the text and caret in place.
			if (changed || lastIndex != index) {
				boolean ok = true;

				StringBuilder list = new StringBuilder();

				// one line per move, newest first
				for (int i = moves.size() - 1; i >= 0; i--) {
					List list2 = game.getBookContinuations(moves.subList(i, i + 1), index);
					// One missing continuation abandons the whole rebuild and leaves lastMoves and
					// lastIndex unchanged, so the next notification tries again.
					if (list2 == null) {
						ok = false;
						break;
					}
					list.append((String) list2.get(0));
					list.append(StringTable.decode("z5z--"));
					MoveSpec move = (MoveSpec) moves.get(i);
					list.append(move.score);
					if (i > 0) {
						list.append("\n");
					}
				}
				if (ok) {
					lastMoves = moves;
					lastIndex = index;
					setText(list.toString());
					// The newest move is listed first, so scrolling to the start keeps it in view.
					setCaretPosition(0);
				}
			}
		}
	}
}
