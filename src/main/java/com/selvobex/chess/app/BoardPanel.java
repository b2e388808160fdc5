package com.selvobex.chess.app;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.Map;
import java.util.Random;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Class displaying the chess board.
 */
final class BoardPanel extends JPanel implements Listener {

	/** Serial id */
	private static final long serialVersionUID = 2611518076149421880L;

	/** The base width and height of board's image square */
	private static final int BASE_WIDTH = 3840;
	/**
	 * Together with BASE_WIDTH this gives MAX_ASPECT = 3840 / 2560 = 1.5.
	 */
	private static final int BASE_HEIGHT = 2560;

	/** The maximum aspect ratio of the board's image */
	private static final float MAX_ASPECT = (float) BASE_WIDTH / (float) BASE_HEIGHT;

	/** The random number generator */
	private final Random random = new Random();

	/** The board skin in use */
	private int variant = random.nextInt(3);

	/** The board image ready for use */
	private volatile Map images;

	/** The overlay panel */
	private GamePanel overlay = null;

	/** The side of the board to show */
	private SideColor lastSide = null;

	/** Counts the number of side changes */
	volatile int changeCount = 0;

	/** Semaphore used to ignore theme changes while restarting */
	private volatile boolean restarting;

	private Image image;

	/** The session the component binds to */
	private final ChessController game;

	/** The image cache used when drawing pieces */
	private final ImageCache view;

	/** Thread loading the needed board skin */
	private final Thread loader;

	/**
	 * Loads the board skin for the current variant. A load without the alternate size is dropped
	 * once a theme change has set restarting, so its older result cannot overwrite the newer
	 * images.
	 */
	void loadImages(String filenameSuffix, boolean includeAlternateSize) {
		Map loaded = SkinLoader.loadImages(SkinLoader.pieceSkinPrefix, filenameSuffix, SkinLoader.boardSkinName,
				Integer.toString(variant), includeAlternateSize, null);
		if (!includeAlternateSize && restarting) {
			return;
		} else {
			images = loaded;
		}
	}

	/**
	 * Constructor.
	 * 
	 * @param game
	 *            owner session
	 * @param view
	 *            image cache
	 */
	private BoardPanel(ChessController game, ImageCache view) {
		super(new GridBagLayout());
		this.game = game;
		this.view = view;
		setOpaque(true);
		// The loader thread is created here but started in create; awaitLoad joins it.
		loader = new Thread(new ImageReloadTask(this));
	}

	/**
	 * Create a board panel.
	 * 
	 * @param game
	 *            owner session
	 * @param view
	 *            image cache
	 * 
	 * @return the new board panel
	 */
	static BoardPanel create(ChessController game, ImageCache view) {
		BoardPanel p = new BoardPanel(game, view);
		p.loader.start();
		game.getSettings().addListener(p);
		p.add(p.getOverlay(), new GridBagConstraints());
		p.setDropTarget(new FileDropTarget(game));
		KeyBindings.bindNavigationKeys(p, JComponent.WHEN_IN_FOCUSED_WINDOW, game);
		KeyBindings.bindKey(p, JComponent.WHEN_IN_FOCUSED_WINDOW, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), new ControllerAction(game));
		return p;
	}

	/**
	 * Wait until we get the board loaded.
	 */
	void awaitLoad() throws InterruptedException {
		loader.join();
	}

	@Override
	protected void paintComponent(Graphics g) {
		final boolean noOverlay = game.getSettings().getBoolean(SettingKeys.CONFIRM_KEY);
		// The board image is drawn when the panel and overlay sizes differ or the setting is on.
		// Otherwise only the empty colour is filled.
		if (!getSize().equals(getOverlay().getSize()) || noOverlay) {

			// get panel size and aspect ratio
			final SideColor currentSide = game.getSettings().getColor(SettingKeys.SIDE_KEY);
			// The image map is consulted only on a side change. Setting lastSide to null after a
			// theme load forces a new lookup.
			if (currentSide != lastSide) {
				image = (Image) images.get(StringTable.decode("B>BTN>{Y-") + currentSide.toString());
				lastSide = currentSide;
				changeCount++;
				// Only the second side change advances the variant and reloads. changeCount keeps
				// growing, so this happens at most once.
				if (changeCount == 2) {
					variant = (variant + 1) % 3;
					restarting = false;
					new Thread(new ImageReloadTask(this)).start();
				}
			}
			Dimension d = getSize();
			float wh = d.width * 1.f / d.height;

			// get the source rectangle piece
			int w = BoardPanel.BASE_WIDTH;
			int h = BoardPanel.BASE_HEIGHT;
			// Crops the source to the panel's aspect, centred. For a 600x600 panel (ratio 1.0 <
			// 1.5), w = 2560 and x1 = 640. For 900x300 (ratio 3), h = 1280 and y1 = 640.
			if (wh < BoardPanel.MAX_ASPECT) {
				w = Math.round(BoardPanel.BASE_HEIGHT * wh);
			} else {
				h = Math.round(BoardPanel.BASE_WIDTH / wh);
			}
			// Clamps keep the source rectangle inside the base image whatever the rounding.
			if (h > BoardPanel.BASE_HEIGHT) {
				h = BoardPanel.BASE_HEIGHT;
			}
			if (w > BoardPanel.BASE_WIDTH) {
				w = BoardPanel.BASE_WIDTH;
			}
			int x1 = (BoardPanel.BASE_WIDTH - w) / 2;
			int y1 = (BoardPanel.BASE_HEIGHT - h) / 2;
			int x2 = x1 + w;
			int y2 = y1 + h;

			// draw the board piece into the destination rectangle
			Image img = image;
			if (img == null) {
				g.setColor(UiConstants.EMPTY_COLOR);
				g.fillRect(0, 0, d.width, d.height);
			} else {
				g.drawImage(img, 0, 0, d.width, d.height, x1, y1, x2, y2, this);
			}

		} else {

			// draw transparent background
			g.setColor(UiConstants.EMPTY_COLOR);
			g.fillRect(0, 0, getWidth(), getHeight());
		}

		if (!noOverlay) {

			// draw piece shadows
			Point offset = getOverlay().getLocation();
			// Overlay regions are relative to the overlay, so they are shifted by its location
			// before the shadows are drawn.
			if (offset != null) {
				Rectangle[] areas = getOverlay().getPaintRegions();
				for (int i = 0; i < areas.length; i++) {
					Rectangle area = areas[i];
					if (area != null) {
						area = new Rectangle(offset.x + area.x, offset.y + area.y, area.width, area.height);
						ShadowRenderer.drawShadow(g, area, true);
					}
				}
			}
		}
	}

	/**
	 * Responds to session settings change.
	 * 
	 * @param emitter
	 *            emitter
	 * @param args
	 *            arguments
	 */
	@Override
	public void onNotify(Notifier emitter, Object args) {
		if (SettingKeys.SIDE_KEY.equals(args) || SettingKeys.CONFIRM_KEY.equals(args)) {
			repaint();
		}
		if (SettingKeys.SOUND_THEME_KEY.equals(args)){
			// Set before the synchronous load so that a loader thread finishing later discards its
			// result.
			restarting = true;
			String filenameSuffix = getResult();
			loadImages(filenameSuffix, true);
			BaseDialog.loadMaps(filenameSuffix);
			lastSide = null;
			repaint();
		}
	}

	/**
	 * Gets the setting value used as image file name suffix.
	 * 
	 * @return the setting value
	 */
	final String getResult() {
		return game.getSettings().getString(SettingKeys.SOUND_THEME_KEY);
	}

	/**
	 * Gets the panel's overlay.
	 * 
	 * @return the overlay
	 */
	private GamePanel getOverlay() {
		if (overlay == null) {
			overlay = GamePanel.create(game, view);
		}
		return overlay;
	}
}
