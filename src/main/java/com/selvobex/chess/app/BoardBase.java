package com.selvobex.chess.app;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

/**
 * Base board layer. The selection, hover, press and drag state is static, so it is shared by every
 * board instance.
 */
public abstract class BoardBase extends JPanel implements Listener {

	/** Serial id */
	private static final long serialVersionUID = 1L;

	private static boolean dragActive = false;

	/** Colours of the squares and of the move marks when the skin has no images for them */
	static final Color PLAIN_LIGHT = Color.LIGHT_GRAY;
	static final Color PLAIN_DARK = Color.GRAY;
	static final Color PLAIN_MARK = Color.BLUE;

	static boolean showHints = true;

	final ChessController game;
	final ImageCache view;
	static int selectedFile;
	static int hoverFile;
	static int selectedRank;
	static int hoverRank;
	static int pressFile;
	static int pressRank;
	static Placement selectedPiece;
	static InteractiveBoardPanel hintLayer;
	static BoardOrientationPanel dragLayer;
	static boolean animating;

	private final Container host;

	/** Highlighted square, if any */
	MoveSpec highlightSquare = MoveSpec.NONE;

	/** Legal move targets of the selected/hovered piece */
	List legalTargets = Collections.emptyList();

	/** Hints */
	MoveSpec hintSquare = MoveSpec.NONE;

	MoveSpec selectedSquare;
	MoveSpec lastMoveSquare = MoveSpec.NONE;
	/**
	 * -1 means no move animation is running; cancelDrag resets it to that value.
	 */
	static int pickState = -1;
	int dragIndex;
	SideColor hoverSide;
	SideColor pressedSide;

	static {
		// Starts every static coordinate at the -1 "none" marker.
		resetSelection();
	}

	BoardBase(Container host, ChessController game, ImageCache view) {
		this.host = host;
		this.game = game;
		this.view = view;
	}

	/**
	 * Inits the object.
	 */
	void init() {
		game.getGame().addListener(this);
		game.getSettings().addListener(this);
		setOpaque(false);
		addListeners();
	}

	/**
	 * Gets the files to be displayed.
	 * 
	 * @return the files
	 */
	protected abstract int[] getFiles();

	/**
	 * Gets the ranks to be displayed.
	 * 
	 * @return the ranks
	 */
	protected abstract int[] getRanks();

	private MoveSpec getLastMoveFrom() {
		Game game = this.game.getGame();
		if (game != null) {
			int cursor = game.getCursor();
			// Cursors outside the command list, or commands other than moves, yield MoveSpec.NONE.
			if (cursor < game.getCommandCount() && cursor >= 0) {
				TaggedValue command = (TaggedValue) game.getCommands().get(cursor);
				if (command.getKey() == GameCommandType.MOVE) {
					return (MoveSpec) command.getValue();
				}
			}
		}
		return MoveSpec.NONE;
	}

	@Override
	public void paintComponent(Graphics g) {

		// get graphics clip
		Rectangle area = g.getClipBounds();

		MoveSpec lastMove = MoveSpec.NONE;
		// Hints and highlights are recomputed from scratch on every paint.
		hintSquare = MoveSpec.NONE;

		int square = getSquareSize();
		Game game = this.game.getGame();
		boolean hints = this.game.getSettings().getBoolean(SettingKeys.HINTS_KEY);
		boolean prompt = this.game.getSettings().getBoolean(SettingKeys.ANIMATION_KEY);

		// set up subtle hints for the player's move
		if (hints) {
			lastMove = getLastMoveFrom();
		}
		highlightSquare = MoveSpec.NONE;
		legalTargets = Collections.emptyList();
		// Piece hints are computed only while no side is hovered or pressed.
		if (hoverSide == null && pressedSide == null) {
			// Legal targets need the setting on, no position editing and a selected rank within 0 to
			// 7.
			boolean active = this.game.getSettings().getBoolean(SettingKeys.COORDS_KEY)
					&& !this.game.getView().isAnalysisMode()
					&& BoardBase.selectedFile != -1
					&& selectedRank >= 0 && selectedRank < 8;
			boolean useEngineHint = true;
			if (active) {
				int fromRow = selectedFile;
				int fromCol = selectedRank;
				Placement mover = game.pieceAt(fromRow, fromCol);
				if (mover != null && mover.getSide() == game.getSideToMove()) {
					useEngineHint = false;
					List moves = game.getHints();
					// Targets are stored as row * 8 + col, so row 6, column 4 becomes 52.
					legalTargets = new ArrayList();
					for (Iterator it = moves.iterator(); it.hasNext();) {
						MoveSpec m = (MoveSpec) it.next();
						if (fromRow == m.fromRow && fromCol == m.fromCol) {
							legalTargets.add(m.toRow * 8 + m.toCol);
						}
					}
				}
			}
			// Otherwise the engine hint is used, but only with the prompt setting on and the
			// cursor at the latest move. A selected square takes precedence over it.
			if (useEngineHint) {
				SearchInfo engine = this.game.getView().getSearchInfo();
				if (this.game.getSettings().getBoolean(SettingKeys.PROMPT_KEY)
						&& game.getCursor() == engine.getMoveCount()) {
					hintSquare = engine.getStatus();
				}
				if (selectedSquare != null) {
					highlightSquare = selectedSquare;
				} else {
					highlightSquare = hintSquare;
				}
			}
			// A highlight whose origin square holds no piece is dropped.
			if (!MoveSpec.NONE.equals(highlightSquare)) {
				Placement piece = game.pieceAt(highlightSquare.fromRow, highlightSquare.fromCol);
				if (piece == null) {
					highlightSquare = MoveSpec.NONE;
				}
			}
		}

		// highlight squares and display pieces
		MoveSpec toMove = game.getLastMove();
		for (int file : getFiles()) {
			int fx = toScreenX(file);
			for (int rank : getRanks()) {
				// Squares outside the clip are skipped. Drawing uses the loop's file and rank,
				// while board lookups use the converted fx and fy.
				if (area.intersects(file * square, rank * square, square, square)) {
					int fy = toScreenY(rank);
					Placement piece = game.pieceAt(fx, fy);

					boolean highlight = isHighlighted(fx, fy, lastMove, highlightSquare, toMove, hints, prompt)
							&& hoverSide == null;
					if (!highlight && piece != null && piece.getSide() == hoverSide) {
						highlight = true;
					}

					String key = Game.squareColor(file, rank).toString();
					Image image;

					// determine board square image
					if (lastMove.fromRow == fx && lastMove.fromCol == fy && hoverSide == null) {
						image = getImage(key + StringTable.decode("259Q29dQ>B9I<28d9VB8F0o--"));
						if (image == null) {
							image = getImage(key + StringTable.decode("=xdv@V9vpVddP0N--"));
						}
					} else if (!highlight || getPieceImage(game.pieceAt(fx, fy), true) != null) {
						image = getImage(key);
					} else {
						image = getImage(key + StringTable.decode("0xdv@V9vpVddP0N--"));
					}

					// draw board square
					if (image == null) {
						g.setColor((file + rank) % 2 == 0 ? PLAIN_LIGHT : PLAIN_DARK);
						g.fillRect(file * square, rank * square, square, square);
					} else {
						g.drawImage(image, file * square, rank * square, square, square, this);
					}

					// During a drag, the piece on the picked-up square is left for the drag layer
					// to draw.
					if (BoardBase.dragActive && BoardBase.selectedFile != -1 && hoverFile == -1
							&& fx == BoardBase.selectedFile && fy == BoardBase.selectedRank) {
						continue;
					}

					Placement drawn = null;
					boolean animated = BoardBase.pickState != -1 && lastMoveSquare.toRow == fx
							&& lastMoveSquare.toCol == fy;
					if (piece == null || animated) {

						// While animating, the origin of the last move shows a piece of the
						// promotion type with the side of the piece now on the destination.
						if (toMove.fromRow == fx && toMove.fromCol == fy && BoardBase.pickState != -1) {
							drawn = game.pieceAt(toMove.toRow, toMove.toCol);
							drawn = new Placement(toMove.promotion, drawn.getSide());
						} else {
							continue;
						}
					} else {
						drawn = piece;
					}
					// While animating, the destination square stays empty.
					if (toMove.toRow == fx && toMove.toCol == fy && BoardBase.pickState != -1) {
						continue;
					}

					Image img = null;
					if (highlight) {
						img = getPieceImage(drawn, true);
					}
					// Falls back to the plain piece image. With neither image present, the piece is
					// drawn without an image.
					if (img == null) {
						img = getPieceImage(drawn, false);
					}
					if (img == null) {
						drawPlainPiece(g, drawn, file * square, rank * square, square);
						continue;
					}
					g.drawImage(img, file * square, rank * square, square, square, this);
				}
			}
		}
	}

	/**
	 * Refresh the board.
	 */
	void refresh() {
		repaint();
	}

	/**
	 * Checks whether the square is an hotspot.
	 * 
	 * @param fx
	 *            the x-coordinate of the square
	 * @param fy
	 *            the y-coordinate of the square
	 * @param lastMove
	 *            last player's move
	 * @param hint
	 *            engine's hint
	 * @param toMove
	 *            last move made
	 * @param selected
	 *            whether hints are shown
	 * @param prompt
	 *            whether the selected square is highlighted
	 * 
	 * @return true if the square is an hotspot, false otherwise
	 */
	private boolean isHighlighted(int fx, int fy, MoveSpec lastMove, MoveSpec hint, MoveSpec toMove, boolean selected,
			boolean prompt) {
		return lastMove.toRow == fx && lastMove.toCol == fy || hint.fromRow == fx && hint.fromCol == fy
				|| toMove.toRow == fx && toMove.toCol == fy && selected && BoardBase.pickState == -1
				|| fx == selectedFile && fy == selectedRank && hoverFile == -1 && prompt;
	}

	/**
	 * Gets the current size (in pixels) of one side of the board squares.
	 * 
	 * @return the current size of the squares
	 */
	int getSquareSize() {
		// For example, a scale value of 12 gives 50 * 12 / 10 = 60 pixels. Integer division
		// truncates.
		return 50 * ((Integer) game.getView().getProgress().getValue()).intValue() / 10;
	}

	/**
	 * Converts a x-coordinate from screen to board.
	 * 
	 * @param x
	 *            the x-coordinate on screen
	 * 
	 * @return the corresponding x-coordinate on board
	 * @see com.selvobex.chess.app.BoardBase#fromScreenX
	 */
	protected abstract int toScreenX(int x);

	/**
	 * Converts a y-coordinate from screen to board.
	 * 
	 * @param y
	 *            the y-coordinate on screen
	 * 
	 * @return the corresponding y-coordinate on board
	 * @see com.selvobex.chess.app.BoardBase#fromScreenY
	 */
	protected abstract int toScreenY(int y);

	/**
	 * Converts a x-coordinate from board to screen.
	 * 
	 * @param x
	 *            the x-coordinate on board
	 * 
	 * @return the corresponding x-coordinate on screen
	 * @see com.selvobex.chess.app.BoardBase#toScreenX
	 */
	protected abstract int fromScreenX(int x);

	/**
	 * Converts a y-coordinate from board to screen.
	 * 
	 * @param y
	 *            the y-coordinate on board
	 * 
	 * @return the corresponding y-coordinate on screen
	 * @see com.selvobex.chess.app.BoardBase#toScreenY
	 */
	protected abstract int fromScreenY(int y);

	/**
	 * Gets the specified piece picture.
	 * 
	 * @param piece
	 *            the piece to be displayed
	 * @param highlight
	 *            whether the piece should be highlighted
	 * 
	 * @return the image representing the required piece
	 */
	Image getPieceImage(Placement piece, boolean highlight) {
		String name = piece.toString();
		if (highlight) {
			name += StringTable.decode("Vxdv@V9vpVddP0N--");
		}
		return (Image) view.getImages().get(name);
	}

	/**
	 * Draws a piece for which the skin has no image: a disc of the piece's side with the piece
	 * letter on it; a pawn, which has no letter, is a smaller disc.
	 */
	void drawPlainPiece(Graphics g, Placement piece, int x, int y, int size) {
		boolean white = piece.getSide() == SideColor.white;
		char letter = piece.getPiece().letter;
		int disc = letter == '\0' ? size / 2 : size * 3 / 4;
		g.setColor(white ? Color.WHITE : Color.BLACK);
		g.fillOval(x + (size - disc) / 2, y + (size - disc) / 2, disc, disc);
		g.setColor(white ? Color.BLACK : Color.WHITE);
		g.drawOval(x + (size - disc) / 2, y + (size - disc) / 2, disc, disc);
		if (letter != '\0') {
			g.setFont(getFont().deriveFont(Font.BOLD, size / 2f));
			FontMetrics metrics = g.getFontMetrics();
			String text = String.valueOf(letter);
			g.drawString(text, x + (size - metrics.stringWidth(text)) / 2,
					y + (size + metrics.getAscent() - metrics.getDescent()) / 2);
		}
	}

	/**
	 * Gets the specified board square.
	 * 
	 * @param name
	 *            the element name
	 * 
	 * @return the image representing the required square
	 */
	Image getImage(String name) {
		return (Image) view.getNamedImages().get(name);
	}

	/**
	 * Gets the session the component binds to.
	 * 
	 * @return game session
	 */
	ChessController getGame() {
		return game;
	}

	private void playMoveSound() {
		Game game = this.game.getGame();
		String soundId = null;
		// No move sound after the game has ended. A null move plays SOUND_LOSE instead.
		if (game.getEndOutcome() != null) {
			return;
		} else if (game.wasLastMoveNull()) {
			setStatus(SoundPlayer.SOUND_LOSE);
			return;
		}
		Placement piece = game.getLastPiece();
		if (piece == null) {
			return;
		} else if (piece.getPiece() == PieceType.pawn) {
			soundId = SoundPlayer.SOUND_RANDOMIZED + StringTable.decode("47J}>>lF-");
		} else {
			soundId = SoundPlayer.SOUND_RANDOMIZED;
		}
		setStatus(soundId);
	}

	private void playLastMoveSound() {
		Game game = this.game.getGame();
		MoveSpec move = game.getLastMove();
		if (move != MoveSpec.NONE) {
			if (move.promotion == PieceType.pawn) {
				setStatus(SoundPlayer.SOUND_CHECK);
			} else {
				setStatus(SoundPlayer.SOUND_CAPTURE);
			}
		} else if (game.isInCheck()) {
			setStatus(SoundPlayer.SOUND_CASTLE);
		} else {
			setStatus(SoundPlayer.SOUND_MOVE);
		}
	}

	/**
	 * Forwards the sound key to the controller.
	 */
	void setStatus(String key) {
		game.playSound(key);
	}

	/**
	 * getDragHandler returns null in this class, so beginDrag and cancelDrag do nothing unless a
	 * subclass overrides it.
	 */
	void beginDrag() {
		BoardListener listener = getDragHandler();
		if (listener != null) {
			playLastMoveSound();
			lastMoveSquare = getLastMoveFrom();
			listener.start();
		}
	}

	void cancelDrag() {
		BoardListener listener = getDragHandler();
		if (listener != null) {
			BoardBase.pickState = -1;
			listener.timer.stop();
		}
	}

	BoardListener getDragHandler() {
		return null;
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
		// Any game notification clears the selection before repainting.
		if (emitter == game.getGame()) {
			selectedSquare = null;
			if (selectedFile != -1) {
				clearSelection(false, false);
			}
			// With the sound setting on, the board is repainted and then animated. Otherwise the
			// animation is stopped first so the repaint sees pickState at -1.
			if (args == GameCommandType.MOVE) {
				if (game.getSettings().getBoolean(SettingKeys.SOUND_KEY)) {
					refresh();
					beginDrag();
				} else {
					cancelDrag();
					refresh();
					playMoveSound();
				}
			} else {
				cancelDrag();
				refresh();
			}
		} else if (emitter == game.getSettings()) {
			if (SettingKeys.SIDE_KEY.equals(args) || SettingKeys.HINTS_KEY.equals(args)
					|| SettingKeys.PROMPT_KEY.equals(args) || SettingKeys.COORDS_KEY.equals(args)
					|| SettingKeys.ANIMATION_KEY.equals(args)) {
				refresh();
			}
			if (SettingKeys.BOARD_THEME_KEY.equals(args)) {
				refresh();
			}
			if (SettingKeys.PIECE_THEME_KEY.equals(args)) {
				refresh();
			}
		}
	}

	/**
	 * Resets the selection context.
	 * 
	 * @param clearHover
	 *            clear hover selection flag
	 * @param full
	 *            repaint the whole board flag
	 */
	void clearSelection(boolean clearHover, boolean full) {
		// resetSelection also clears the hover and press coordinates.
		resetSelection();
		applyCursor(null);
		if (clearHover) {
			game.showMove(null);
		}
		if (full) {
			repaintAll();
		}
	}

	/**
	 * Adds the required event listeners to the component.
	 */
	private void addListeners() {
		addMouseListener(new BoardMouseAdapter(this));
	}

	/**
	 * Lets BoardMouseAdapter hand a release outside one layer on to the other layer.
	 */
	@Override
	protected void processMouseEvent(MouseEvent e) {
		super.processMouseEvent(e);
	}

	/**
	 * Applies a new cursor to the board.
	 * 
	 * @param cursor
	 *            cursor to be applied
	 */
	protected void applyCursor(Cursor cursor) {
		host.setCursor(cursor);
	}

	/**
	 * Resets the dragging context.
	 */
	static void resetDrag() {
		pressFile = -1;
		pressRank = -1;
	}

	/**
	 * Resets the hovering context.
	 */
	static void resetHover() {
		hoverFile = -1;
		hoverRank = -1;
	}

	/**
	 * Resets the selection context.
	 */
	static void resetSelection() {
		selectedFile = -1;
		selectedRank = -1;
		selectedPiece = null;
		BoardBase.resetHover();
		BoardBase.resetDrag();
	}

	/**
	 * Repaints the whole board.
	 */
	final void repaintAll() {
		// Both layers are static and must be assigned before this is called.
		hintLayer.refresh();
		dragLayer.refresh();
	}
}
