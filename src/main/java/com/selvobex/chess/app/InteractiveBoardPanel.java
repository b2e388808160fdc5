/*
 * Paints highlight marks over the base board, draws a piece at a picked position and reacts to
 * view settings. create builds the panel and then calls init, which registers it on four view
 * notifiers. onNotify dispatches by source: it refreshes, clears drags and selection, or defers to
 * the base class. refresh copies the hover and press settings into fields that paintComponent and
 * onNotify read. Coordinates flip between the white and black orientation through toScreenX, and
 * the other three mappings reuse it.
 */
package com.selvobex.chess.app;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

final class InteractiveBoardPanel extends BoardBase implements Listener {
	static final long serialVersionUID = 1L;

	/**
	 * getFiles and getRanks both return this same array, so writing into it changes both.
	 */
	static final int[] INDICES = {0, 1, 2, 3, 4, 5, 6, 7};

	private final BoardListener boardListener;

	private InteractiveBoardPanel(Container parent, ChessController controller, ImageCache cache) {
		super(parent, controller, cache);
		boardListener = new BoardListener(this);
		// The panel itself serves as the base board's hint layer.
		hintLayer = this;
	}

	/**
	 * init runs only after construction has finished, and listener registration happens there
	 * rather than in the constructor.
	 */
	static InteractiveBoardPanel create(Container parent, ChessController controller, ImageCache cache) {
		InteractiveBoardPanel panel = new InteractiveBoardPanel(parent, controller, cache);
		panel.init();
		return panel;
	}

	@Override
	void init() {
		super.init();
		getGame().getView().getSearchInfo().addListener(this);
		getGame().getView().getHoverSetting().addListener(this);
		getGame().getView().getPressSetting().addListener(this);
		getGame().getView().getRefreshSetting().addListener(this);
	}

	@Override
	public void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);

		int squareSize = getSquareSize();

		// The attack map may be null. In that case only the highlight square and the legal targets
		// mark squares.
		boolean[][] targets = getGame().getGame().getAttackMap(pressedSide);
		int[] files = getFiles();
		int fileCount = files.length;

		for(int fileIndex = 0; fileIndex < fileCount; ++fileIndex) {
			int file = files[fileIndex];
			int boardX = toScreenX(file);
			int[] ranks = getRanks();
			int rankCount = ranks.length;

			for(int rankIndex = 0; rankIndex < rankCount; ++rankIndex) {
				int rank = ranks[rankIndex];
				int boardY = toScreenY(rank);
				// A square is marked when it matches the highlight square, appears among the legal
				// targets encoded as x * 8 + y, or is set in the attack map. For example, x 2 and
				// y 5 is looked up as 21.
				if ((highlightSquare.fromRow == boardX && highlightSquare.fromCol == boardY || legalTargets.contains(boardX * 8 + boardY) || targets != null && targets[boardX][boardY])) {
					Image image = getImage(StringTable.decode("yy{}Z<9uS"));
					if (image != null) {
						graphics.drawImage(image, file * squareSize, rank * squareSize, squareSize, squareSize, this);
					} else {
						// Without the skin's mark, the square gets a plain frame.
						graphics.setColor(PLAIN_MARK);
						graphics.drawRect(file * squareSize + 1, rank * squareSize + 1, squareSize - 3, squareSize - 3);
						graphics.drawRect(file * squareSize + 2, rank * squareSize + 2, squareSize - 5, squareSize - 5);
					}
				}
			}
		}

		// When pickState is not -1, the last piece is drawn in the rectangle MoveRectangles gives
		// for that state. With no last piece, painting ends here.
		if (pickState != -1) {
			Placement piece = getGame().getGame().getLastPiece();
			if (piece == null) {
				return;
			}

			Rectangle rectangle = (new MoveRectangles(this)).getRectangle(pickState);
			int x = rectangle.x;
			int y = rectangle.y;
			int size = squareSize;
			Image pieceImage = getPieceImage(piece, false);
			if (pieceImage != null) {
				graphics.drawImage(pieceImage, x, y, size, size, this);
			} else {
				// Used when the skin has no image for this piece.
				drawPlainPiece(graphics, piece, x, y, size);
			}
		}

	}

	@Override
	void refresh() {
		// The hover and press settings are copied into fields before the base refresh repaints, so
		// painting sees the new values.
		SideColor pressed = null;
		ChessController controller;
		if ((controller = getGame()) != null) {
			SideColor hover = (SideColor)controller.getView().getHoverSetting().getValue();
			hoverSide = hover;
			pressed = (SideColor)controller.getView().getPressSetting().getValue();
			// pressing the same side again clears it
			if (pressed == pressedSide) {
				pressedSide = null;
			} else {
				pressedSide = pressed;
			}
		}

		super.refresh();
	}

	@Override
	protected int[] getFiles() {
		return INDICES;
	}

	@Override
	protected int[] getRanks() {
		return INDICES;
	}

	@Override
	protected int toScreenX(int index) {
		// With white at the bottom, indices pass through unchanged; otherwise 0 maps to 7 and 7
		// maps to 0. The mapping is its own inverse, which lets the from-screen methods reuse it.
		return getGame().getSettings().getColor(SettingKeys.SIDE_KEY) == SideColor.white ? index : 7 - index;
	}

	@Override
	protected int toScreenY(int index) {
		return toScreenX(index);
	}

	@Override
	protected int fromScreenX(int index) {
		return toScreenX(index);
	}

	@Override
	protected int fromScreenY(int index) {
		return toScreenY(index);
	}

	@Override
	BoardListener getDragHandler() {
		return boardListener;
	}

	@Override
	public void onNotify(Notifier source, Object key) {
		ChessController controller = getGame();
		SearchInfo state;
		// Search updates: in Poradit analysis with a settled player that is not stopped, the
		// status becomes the selected square; otherwise any existing selection is cleared. A
		// repaint happens only when something changed.
		if (source == controller.getView().getSearchInfo()) {
			state = controller.getView().getSearchInfo();
			boolean changed = false;
			if (state.hasPlayer()) {
				if (state.getAnalysisType() == AnalysisType.Poradit && state.isPlayerSettled() && !state.isStopped()) {
					selectedSquare = state.getStatus();
					changed = true;
				} else if (selectedSquare != null) {
					selectedSquare = null;
					changed = true;
				}
			}

			// When the prompt setting is on and neither a hover side nor a pressed side is set, a
			// status that differs from the hint square also forces a refresh.
			if (controller.getSettings().getBoolean(SettingKeys.PROMPT_KEY) && !hintSquare.equals(state.getStatus()) && hoverSide == null && pressedSide == null) {
				changed = true;
			}

			if (changed) {
				refresh();
			}
		} else if (source != controller.getView().getHoverSetting() && source != controller.getView().getPressSetting()) {
			if (source == controller.getView().getRefreshSetting()) {
				cancelDrag();
				clearSelection(false, true);
			} else {
				super.onNotify(source, key);
			}
		} else {
			refresh();
		}

	}
}
