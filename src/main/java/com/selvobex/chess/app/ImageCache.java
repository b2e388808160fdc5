/*
 * Singleton cache that joins skin images loaded by SkinLoader into multi-resolution images. Board
 * theme images go into imageMap, with a separate unjoined special set, and piece set images go
 * into namedImages. Each reload method compares the current setting with the last loaded name and
 * rebuilds only on change, so every getter can call them freely. getImage picks a pixel size from
 * the view's progress value, the base size and the display scale, takes that resolution variant,
 * and pairs it with a downscaled copy when the scale is not 1.
 */
package com.selvobex.chess.app;

import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BaseMultiResolutionImage;
import java.awt.image.BufferedImage;
import java.awt.image.MultiResolutionImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class ImageCache {
	private static ImageCache instance;
	/**
	 * Candidate pixel sizes: the first SCALE_COUNT entries are 50 times each scale ratio, and the
	 * last five are 100 times the last five ratios.
	 */
	private static final Integer[] sizes;
	private String lastPieceSetName;
	private String lastThemeName;
	private final ChessController controller;
	/**
	 * Ascending sizes that pickSize chooses from; it stays null until reloadResolutionImages has
	 * run, so pickSize needs that load first.
	 */
	private SortedSet sortedSizes;
	private final Map namedImages = new HashMap();
	private final Map imageMap = new HashMap();
	private Map specialImages;

	static {
		sizes = new Integer[GamePanel.SCALE_COUNT + 5];
		for (int i = 0; i < GamePanel.SCALE_COUNT; i++)
			sizes[i] = 50 * GamePanel.SCALE_NUMERATORS[i] / GamePanel.SCALE_DENOMINATORS[i];
		for (int i = 0; i < 5; i++) {
			// j maps the five extra slots onto the last five ratios, e.g. with SCALE_COUNT 8, i =
			// 0..4 reads ratios 3..7.
			int j = (GamePanel.SCALE_COUNT + i) - 5;
			sizes[GamePanel.SCALE_COUNT + i] = 100 * GamePanel.SCALE_NUMERATORS[j] / GamePanel.SCALE_DENOMINATORS[j];
		}
	}

	/**
	 * Creates the single instance on first call; later calls ignore the controller passed and
	 * return the first instance.
	 */
	static ImageCache getInstance(ChessController parent) {
		if (instance == null)
			instance = new ImageCache(parent);
		return instance;
	}

	private ImageCache(ChessController parent) {
		this.controller = parent;
	}

	/**
	 * Each reload rebuilds only if its settings name changed since the last load, so this is cheap
	 * when nothing changed.
	 */
	void refresh() {
		reloadImages();
		reloadResolutionImages();
	}

	Map getImages() {
		reloadResolutionImages();
		return imageMap;
	}

	Map getImageMap() {
		reloadResolutionImages();
		return imageMap;
	}

	/**
	 * Returns the largest sorted size not above limit = round(baseSize × progress value × scale /
	 * 10), or 0 when every size exceeds it. For example, base 50, progress 10 and scale 2 give
	 * limit 100, so from sizes 50, 75, 100, 125 it returns 100.
	 */
	int pickSize(int baseSize, double scale) {
		int limit = (int)Math.round(baseSize * ((Integer)controller.getView().getProgress().getValue()).intValue() * scale / 10d);
		int ret = 0;
		for (Iterator li = sortedSizes.iterator(); li.hasNext(); ) {
			Integer s = (Integer)li.next();
			if (s.intValue() > limit)
				break;
			ret = s.intValue();
		}
		return ret;
	}

	Image getImage(boolean boardTheme, String name, int baseSize, AffineTransform t) {
		double scale = t.getScaleX();
		int pickSize = pickSize(baseSize, scale);

		Map map;
		if (boardTheme) { // map to use
			reloadResolutionImages();
			map = imageMap;
		} else {
			reloadImages();
			map = namedImages;
		}
		Image srcImage = (Image)map.get(name);
		// Images that are not multi-resolution are returned unchanged, and an unknown name gives
		// null.
		if (!(srcImage instanceof MultiResolutionImage))
			return srcImage;
		MultiResolutionImage mrImage = (MultiResolutionImage)srcImage;
		Image mainImage = mrImage.getResolutionVariant(pickSize, pickSize);
		// fromScaled is the user-space size that maps to pickSize device pixels. At scale 1 it
		// equals pickSize and the variant is returned as is; pickSize 100 at scale 2 gives 50, so
		// a 50-pixel copy is paired with the 100-pixel variant.
		int fromScaled = (int)Math.round(pickSize / scale);
		if (fromScaled == pickSize)
			return mainImage;
		BufferedImage scaledImage = SwingUtils.scaleImage(mainImage, fromScaled, fromScaled);
		return new BaseMultiResolutionImage(new Image[] { scaledImage, mainImage });
	}

	Map getSpecialImages() {
		reloadResolutionImages();
		return specialImages;
	}

	@SuppressWarnings("unchecked")
	Map getNamedImages() {
		reloadImages();
		return namedImages;
	}

	@SuppressWarnings("unchecked")
	private void reloadResolutionImages() {
		String themeName = controller.getSettings().getString(SettingKeys.BOARD_THEME_KEY);
		if (themeName.equals(lastThemeName))
			return;
		sortedSizes = new TreeSet();
		int sizes2count = SkinLoader.sizes.size();
		imageMap.clear();

		Map imageListMap = new HashMap();
		// Negative indices load SkinLoader.sizes first, so each image list holds those sizes,
		// then the scale sizes, then the doubled sizes.
		for (int i = -sizes2count; i < GamePanel.SCALE_COUNT + 5; i++) {
			Map imagesMap;
			if (i < 0) {
				int j = i + sizes2count;
				// Negative i maps to SkinLoader.sizes index j = i + sizes2count, running from 0
				// up.
				imagesMap = SkinLoader.loadImages(SkinLoader.altKey, themeName, ((Integer)SkinLoader.sizes.get(j)).toString(), null, true, null);
				sortedSizes.add(SkinLoader.sizes.get(j));
			} else {
				imagesMap = SkinLoader.loadImages(SkinLoader.altKey, themeName, sizes[i].toString(), null, true, null);
				// The five larger sizes are loaded as variants but kept out of sortedSizes, so
				// pickSize never returns them.
				if (i < GamePanel.SCALE_COUNT)
					sortedSizes.add(sizes[i]);
			}
			for (Iterator li = imagesMap.entrySet().iterator(); li.hasNext(); ) {
				Map.Entry e = (Map.Entry)li.next();
				List imageList = (List)imageListMap.get(e.getKey());
				if (imageList == null) {
					boolean nameInSizes = SkinLoader.sizeFileNames.contains(e.getKey());
					boolean sizeDependent = SkinLoader.sizedFileNames.contains(e.getKey());
					// The capacity is only a presizing hint; the list grows as more sizes are
					// added.
					imageList = new ArrayList(GamePanel.SCALE_COUNT + (nameInSizes ? SkinLoader.sizeFileNames.size() : 0)
							+ (sizeDependent ? 5 : 0));
				}
				imageList.add(e.getValue());
				imageListMap.put(e.getKey(), imageList);
			}
		}
		for (Iterator li = imageListMap.entrySet().iterator(); li.hasNext(); ) {
			Map.Entry e = (Map.Entry)li.next();
			List imageList = (List)e.getValue();
			BaseMultiResolutionImage image = new BaseMultiResolutionImage((Image[])imageList
					.toArray(new Image[imageList.size()]));
			imageMap.put(e.getKey(), image);
		}
		// Special images are loaded under a fixed size key and stored as loaded, without joining.
		specialImages = SkinLoader.loadImages(SkinLoader.altKey, themeName, StringTable.decode("92l9@2Jcy0JFc7R--"), null,
				true, null);
		// Recorded last, so if loading throws, the old name stays and the next call tries again.
		lastThemeName = themeName;
	}

	@SuppressWarnings("unchecked")
	private void reloadImages() {
		String pieceSetName = controller.getSettings().getString(SettingKeys.PIECE_THEME_KEY);
		if (pieceSetName.equals(lastPieceSetName))
			return;
		namedImages.clear();
		Map mrMap = new HashMap();
		for (int i = 0; i < GamePanel.SCALE_COUNT; i++) {
			Map iMap = SkinLoader.loadImages(SkinLoader.mainKey, pieceSetName, sizes[i].toString(), null, true,
					null);
			for (Iterator iterator = iMap.entrySet().iterator(); iterator.hasNext(); ) {
				Map.Entry mre = (Map.Entry)iterator.next();
				List ll = (List)mrMap.get(mre.getKey());
				if (ll == null)
					ll = new ArrayList(GamePanel.SCALE_COUNT);
				ll.add(mre.getValue());
				mrMap.put(mre.getKey(), ll);
			}
		}
		for (Iterator ei = mrMap.entrySet().iterator(); ei.hasNext(); ) {
			Map.Entry me = (Map.Entry)ei.next();
			List ilist = (List)me.getValue();
			BaseMultiResolutionImage iimage = new BaseMultiResolutionImage((Image[])ilist
					.toArray(new Image[ilist.size()]));
			namedImages.put(me.getKey(), iimage);
		}
		lastPieceSetName = pieceSetName;
	}
}
