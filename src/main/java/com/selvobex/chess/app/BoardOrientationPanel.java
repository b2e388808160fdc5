package com.selvobex.chess.app;

import java.awt.Container;

/**
 * Board-like panel with two rows of sixteen squares, shown only while the undo setting is on.
 */
final class BoardOrientationPanel extends BoardBase implements Listener {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * The sixteen file indices the base class iterates over; fromScreenX also searches them to
	 * invert toScreenX.
	 */
	private static final int[] squareOrder = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15 };
	private static final int[] sideOrder = { 0, 1 };

	private BoardOrientationPanel(Container container, ChessController game, ImageCache images) {
		super (container, game, images);
		// The panel serves as its own drag layer instead of a separate one.
		super.dragLayer = this;
	}
	
	static BoardOrientationPanel create(Container container,
		ChessController game, ImageCache images) {
		BoardOrientationPanel out = new BoardOrientationPanel (container, game, images);
		out.init();
		return out;
	}
	
	@Override
	void init() {
		super.init();
		// Visibility is set from the undo setting at creation, not only when the setting next
		// changes.
		updateVisibility();
	}

	@Override
	protected int[] getFiles() {
		return squareOrder;
	}

	@Override
	protected int[] getRanks() {
		return sideOrder;
	}

	@Override
	protected int toScreenX(int fileIndex) {
		// Index 0 goes to screen column 15 and the rest shift down by one. With Black, indices
		// 1..8 are mirrored (3 → 5) and the pairs 9/10, 11/12 and 13/14 swap. With White, only
		// 11/12 swap. Each index maps to a different column.
		fileIndex = fileIndex - 1;
		if (fileIndex == -1) {
			return 15;
		}
		if (getGame().getSettings().getColor(SettingKeys.SIDE_KEY) == SideColor.black) {
			if (fileIndex >= 0 && fileIndex <= 7) {
				return 7 - fileIndex;
			} else if (fileIndex == 8) {
				return fileIndex + 1;
			} else if (fileIndex == 9) {
				return fileIndex - 1;
			} else if (fileIndex == 10) {
				return fileIndex + 1;
			} else if (fileIndex == 11) {
				return fileIndex - 1;
			} else if (fileIndex == 12) {
				return fileIndex + 1;
			} else if (fileIndex == 13) {
				return fileIndex - 1;
			}
		} else {
			if (fileIndex == 10) {
				return fileIndex + 1;
			} else if (fileIndex == 11) {
				return fileIndex - 1;
			}
		}
		return fileIndex;
	}

	@Override
	protected int toScreenY(int rankIndex) {
		// The two rows sit below the eight board ranks at screen rows 8 and 9.
		return rankIndex + 8;
	}

	@Override
	protected int fromScreenX(int file) {
		// This inverts toScreenX by search, which works because no two indices share a column. An
		// unmatched column gives 0.
		for (int column : getFiles()) {
			if (toScreenX(column) == file) {
				return column;
			}
		}
		return 0;
	}

	@Override
	protected int fromScreenY(int rank) {
		return rank - 8;
	}

	@Override
	public void onNotify(Notifier notifier, Object event) {
		// Only the undo setting changes visibility; every other event goes to the base class.
		if (SettingKeys.UNDO_KEY.equals(event)) {
			updateVisibility();
		} else {
			super.onNotify(notifier, event);
		}
	}

	@Override
	void setStatus(String status) {
		// do nothing
	}

	@Override
	void beginDrag() {
		// do nothing
	}

	
	// internal methods
	
	private void updateVisibility() {
		int undo = getGame().getSettings().getInt(SettingKeys.UNDO_KEY);
		// Any nonzero undo value shows the panel.
		setVisible (undo != 0);
	}
}
