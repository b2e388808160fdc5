package com.selvobex.chess.app;

import static com.selvobex.chess.app.ControllerStartTest.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/**
 * The board as the window builds it (GamePanel with its layers), driven by mouse events, without
 * the window and without skin images, which are not shipped.
 */
class BoardViewTest {

	private static final ClockSettings HUMANS =
			new ClockSettings(GameVariant.CLASSIC, -1, -1, 0, PlayerType.LocalUser, PlayerType.LocalUser);

	private static final Placement WHITE_PAWN = new Placement(PieceType.pawn, SideColor.white);
	private static final Placement BLACK_PAWN = new Placement(PieceType.pawn, SideColor.black);

	private ChessController controller;
	private InteractiveBoardPanel board;

	/**
	 * Starts a game of two humans and builds the board panel for it, laid out in a window of the
	 * unscaled size as MainFrame does.
	 */
	private void startBoard() throws Exception {
		controller = ControllerStartTest.start();
		onEdt(() -> {
			controller.setupGame(HUMANS, SideColor.white);
			GamePanel panel = GamePanel.create(controller, ImageCache.getInstance(controller));
			JPanel window = new JPanel(null);
			window.setSize(GamePanel.NARROW_SIZE);
			window.add(panel);
			panel.relayout();
			board = panel.getBoard();
			board.clearSelection(true, false);
		});
	}

	/** Sends a mouse event to the board layer, at the centre of the square of file and rank. */
	private void mouse(int id, int file, int rank) {
		int square = board.getSquareSize();
		MouseEvent e = new MouseEvent(board, id, 0L, 0, board.fromScreenX(file) * square + square / 2,
				board.fromScreenY(rank) * square + square / 2, 1, false, MouseEvent.BUTTON1);
		for (MouseListener l : board.getMouseListeners()) {
			if (id == MouseEvent.MOUSE_PRESSED) {
				l.mousePressed(e);
			} else {
				l.mouseReleased(e);
			}
		}
	}

	private void click(int file, int rank) {
		mouse(MouseEvent.MOUSE_PRESSED, file, rank);
		mouse(MouseEvent.MOUSE_RELEASED, file, rank);
	}

	private BufferedImage paint() {
		BufferedImage image = new BufferedImage(board.getWidth(), board.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setClip(0, 0, board.getWidth(), board.getHeight());
		board.paintComponent(g);
		g.dispose();
		return image;
	}

	/** The colour at the given offset into the square of file and rank. */
	private Color colorAt(BufferedImage image, int file, int rank, int dx, int dy) {
		int square = board.getSquareSize();
		return new Color(image.getRGB(board.fromScreenX(file) * square + dx, board.fromScreenY(rank) * square + dy));
	}

	@Test
	void clickClickAndDragMoveThePieces() throws Exception {
		startBoard();
		TimedGame game = controller.getGame();
		// e2, then e4: two clicks
		onEdt(() -> {
			click(4, 6);
			click(4, 4);
		});
		assertEquals(WHITE_PAWN, game.pieceAt(4, 4));
		assertNull(game.pieceAt(4, 6));
		// e7 pressed, released on e5: a drag
		onEdt(() -> {
			mouse(MouseEvent.MOUSE_PRESSED, 4, 1);
			mouse(MouseEvent.MOUSE_RELEASED, 4, 3);
		});
		assertEquals(BLACK_PAWN, game.pieceAt(4, 3));
		assertEquals(SideColor.white, game.getSideToMove());
		assertEquals(-1, BoardBase.selectedFile);
	}

	/**
	 * Without skin images the squares are plain light and dark, a selected pawn's targets are
	 * framed and the pieces are discs in their side's colour.
	 */
	@Test
	void selectedPieceShowsItsLegalTargetsWithoutImages() throws Exception {
		startBoard();
		BufferedImage[] image = new BufferedImage[1];
		onEdt(() -> {
			click(4, 6);
			image[0] = paint();
		});
		// targets are file * 8 + rank: e3 and e4
		assertEquals(Set.of(4 * 8 + 5, 4 * 8 + 4), new HashSet<Object>(board.legalTargets));
		assertEquals(BoardBase.PLAIN_MARK, colorAt(image[0], 4, 4, 1, 1));
		assertNotEquals(BoardBase.PLAIN_MARK, colorAt(image[0], 3, 4, 1, 1));
		int half = board.getSquareSize() / 2;
		assertEquals(Color.WHITE, colorAt(image[0], 4, 6, half, half));
		assertEquals(Color.BLACK, colorAt(image[0], 4, 1, half, half));
		assertNotEquals(colorAt(image[0], 0, 3, 1, 1), colorAt(image[0], 0, 4, 1, 1));
	}

	@Test
	void pieceOfTheSideNotToMoveIsNotSelected() throws Exception {
		startBoard();
		onEdt(() -> mouse(MouseEvent.MOUSE_PRESSED, 4, 1));
		assertEquals(-1, BoardBase.selectedFile);
		assertEquals(BLACK_PAWN, controller.getGame().pieceAt(4, 1));
		assertEquals(SideColor.white, controller.getGame().getSideToMove());
	}

	/** With the animation setting on, a move is animated (the board paints meanwhile) to its end. */
	@Test
	void moveIsAnimatedToItsEnd() throws Exception {
		startBoard();
		onEdt(() -> controller.getSettings().set(SettingKeys.SOUND_KEY, Boolean.TRUE));
		int[] during = new int[1];
		onEdt(() -> {
			click(4, 6);
			click(4, 4);
			during[0] = BoardBase.pickState;
			paint();
		});
		assertEquals(0, during[0]);
		for (int i = 0; i < 100 && board.getDragHandler().timer.isRunning(); i++) {
			Thread.sleep(20);
		}
		onEdt(() -> assertFalse(board.getDragHandler().timer.isRunning()));
	}

	/** The move list shows the moves; picking one in it shows the position after it. */
	@Test
	void pickingAMoveInTheListStepsThere() throws Exception {
		startBoard();
		onEdt(() -> {
			click(4, 6);
			click(4, 4);
			click(4, 1);
			click(4, 3);
			MoveList list = (MoveList) SwingComponents.findComponents(MoveList.class, board.getParent().getParent()).get(0);
			// one entry per command: the start position, e4, e5
			assertEquals(3, list.getModel().getSize());
			list.setSelectedIndex(1);
			assertEquals(WHITE_PAWN, controller.getGame().pieceAt(4, 4));
			assertEquals(BLACK_PAWN, controller.getGame().pieceAt(4, 1));
			assertNull(controller.getGame().pieceAt(4, 3));
		});
	}

	/** The user playing black sees the board turned: white's pawns at the top. */
	@Test
	void boardTurnsWithTheUsersSide() throws Exception {
		startBoard();
		BufferedImage[] image = new BufferedImage[1];
		onEdt(() -> {
			controller.setUserColor(SideColor.black);
			image[0] = paint();
			controller.setUserColor(SideColor.white);
		});
		int half = board.getSquareSize() / 2;
		// e2 (file 4, rank 6) is drawn in screen column 3, row 1
		assertEquals(Color.WHITE, new Color(image[0].getRGB(3 * 2 * half + half, 1 * 2 * half + half)));
		assertEquals(Color.BLACK, new Color(image[0].getRGB(3 * 2 * half + half, 6 * 2 * half + half)));
	}

	/** Another board theme and piece set, whose images are missing too, keep the plain board. */
	@Test
	void switchingThemesWithoutImagesKeepsThePlainBoard() throws Exception {
		startBoard();
		onEdt(() -> {
			String pieceSet = BoardThemeDefaults.DEFAULT_BOARD_THEME + PieceThemeDefaults.DEFAULT_PIECE_THEME;
			controller.setBoardTheme(PieceThemeDefaults.DEFAULT_PIECE_THEME);
			controller.setPieceSet(pieceSet);
			BufferedImage image = paint();
			assertTrue(SkinLoader.loadImages(SkinLoader.mainKey, pieceSet, "50", null, true, null).isEmpty());
			assertEquals(Color.WHITE, colorAt(image, 4, 6, board.getSquareSize() / 2, board.getSquareSize() / 2));
			controller.setBoardTheme(BoardThemeDefaults.DEFAULT_BOARD_THEME);
			controller.setPieceSet(PieceThemeDefaults.DEFAULT_PIECE_THEME);
		});
	}

	/**
	 * The layout takes the largest scale that fits the window, and the squares follow it; the
	 * minimum is the unscaled size, wider while the piece tray is shown.
	 */
	@Test
	void boardScaleFollowsTheWindowSize() throws Exception {
		startBoard();
		onEdt(() -> {
			GamePanel panel = (GamePanel) board.getParent().getParent();
			panel.getParent().setSize(1000, 600);
			assertEquals(new Dimension(960, 570), panel.computeSize());
			assertEquals(60, board.getSquareSize());
			assertEquals(GamePanel.NARROW_SIZE, panel.computeMinimumSize());
			controller.getSettings().set(SettingKeys.UNDO_KEY, Integer.valueOf(1));
			assertEquals(GamePanel.WIDE_SIZE, panel.computeMinimumSize());
			// wide needs 575 units of height: only 1/1 fits 600
			assertEquals(new Dimension(800, 575), panel.computeSize());
			assertEquals(50, board.getSquareSize());
			controller.getSettings().set(SettingKeys.UNDO_KEY, Integer.valueOf(0));
		});
	}

	/** Each of the tray's sixteen squares has its own screen column, either way round. */
	@Test
	void traySquaresMapOneToOneToScreenColumns() throws Exception {
		startBoard();
		onEdt(() -> {
			BoardOrientationPanel tray = BoardBase.dragLayer;
			for (SideColor side : SideColor.values()) {
				controller.setUserColor(side);
				Set<Integer> columns = new HashSet<>();
				for (int i = 0; i < 16; i++) {
					columns.add(tray.toScreenX(i));
					assertEquals(i, tray.fromScreenX(tray.toScreenX(i)));
				}
				assertEquals(16, columns.size());
			}
		});
	}

	/** A click beside the board drops the selection. */
	@Test
	void clickBesideTheBoardClearsTheSelection() throws Exception {
		startBoard();
		onEdt(() -> {
			mouse(MouseEvent.MOUSE_PRESSED, 4, 6);
			assertTrue(BoardBase.selectedFile != -1);
			new BoardClickListener((GamePanel) board.getParent().getParent()).mouseClicked(null);
			assertEquals(-1, BoardBase.selectedFile);
		});
	}
}
