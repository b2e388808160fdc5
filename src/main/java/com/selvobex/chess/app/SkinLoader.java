/*
 * Loads skin images from resources beside the Skins class into a read-only map from name to image.
 * Each request builds a resource prefix from up to four folder parts. It takes the image names
 * from the caller, or otherwise from the static imageLists table, checking the most specific
 * folder key first. The names are loaded in parallel through ImageLoadTask. For table lookups, a
 * second table, fallbackLists, keyed by the top folder, adds optional names. Both tables are
 * filled once in the class initializer and are only read afterwards.
 */
package com.selvobex.chess.app;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import skins.Skins;

final class SkinLoader {
	
	static final String pieceSkinPrefix = StringTable.decode("dBMI2<9dY2B}FBN--");
	
	static final String boardSkinName = StringTable.decode("d09d{0N--");
	
	static final String defaultSkinName = StringTable.decode("sVlOy2l{Q");
	
	private static final List pieceFileNames = List.of(
			StringTable.decode("9yMuyy99<<{I2<o--"),
			StringTable.decode("WyMuyy99}V{uHBz--")
	);


	static final List emptyList = Collections.emptyList(); // unmodifiable by definition
	static final List allImageNames = List.of(new String[] {
			StringTable.decode("HVMdH>Jk-"),
			StringTable.decode("wVBIFywf-"),
			StringTable.decode("v<JvI>z--"),
			StringTable.decode("0Bdc@0pO<<{I2<o--"),
			StringTable.decode("sBdc@0pO}V{uHBz--"),
			StringTable.decode("g0Jig"),
			StringTable.decode("N2{vZyMcNVN--"),
			StringTable.decode("G29GSiM{LBMcp"),
			StringTable.decode("+29GSiJv@<J}>"),
			StringTable.decode("g0gGQ0N--"),
			StringTable.decode("J2BTY09vL0J{B<Bq-"),
			StringTable.decode("O<BONVl8{Bl8@5{OIf{T>"),
			StringTable.decode("l<BONVl8{Bl8@5lQ2Bl9B"),
			StringTable.decode("l>l8l"),
			StringTable.decode("yygcPBgv@"),
			StringTable.decode("Byl8{iM{LBMcp"),
			StringTable.decode("iyl8{iJv@<J}>")
	
	});
	static final List extraImageNames = List.of(
			StringTable.decode("=>Mv{VJQlVN--")
	);
	static final String mainKey = StringTable.decode("9VBc>y9k-");
	private static final List boardFileNames = List.of(
			StringTable.decode("9fdd/9MzPB9c<B9d0BM{{"),
			StringTable.decode("BVBI>Vl<-"),
			StringTable.decode("yy{}Z<9uS"),
			StringTable.decode("00M{029<PB9c<B9d0BM{{"),
			StringTable.decode("4>lOFygR-")
	);
	
	static final String altKey = StringTable.decode("O0lO@V9u}");
	static final List sizedFileNames = List.of(
			StringTable.decode("+9{dXVJOFx92N99I@"),
			StringTable.decode("V9{dXVJOFxB}>VBQ2"),
			StringTable.decode("+VgiIBdGYx92N99I@"),
			StringTable.decode("WVgiIBdGYxB}>VBQ2"),
			StringTable.decode("m2lc0Blmp9gMBBJR-"),
			StringTable.decode("M2lc0BlmpyMdP09Y-"),
			StringTable.decode("O0J9{</O<<{I2<o--"),
			StringTable.decode("/0J9{</O}V{uHBz--")
	);
	private static final List boardImageNames = List.of(new String[] {
			StringTable.decode("X9{dXVJOFx92N99I@"),
			StringTable.decode("V9{dXVJOFxB}>VBQ2"),
			StringTable.decode("2<9uFV/O<<{I2<o--"),
			StringTable.decode("V<9uFV/O}V{uHBz--"),
			StringTable.decode("2VgiIBdGYx92N99I@"),
			StringTable.decode("2VgiIBdGYxB}>VBQ2"),
			StringTable.decode("O2{I}2bO<<{I2<o--"),
			StringTable.decode("H2{I}2bO}V{uHBz--"),
			StringTable.decode("g2lc0Blmp9gMBBJR-"),
			StringTable.decode("y2lc0BlmpyMdP09Y-"),
			StringTable.decode("a0J9{</O<<{I2<o--"),
			StringTable.decode("W0J9{</O}V{uHBz--")
	});
	private static final List altFileNames = List.of(new String[] {
			StringTable.decode("9rMOIf{{0M&GB/&d9Mdirf9iBfdM/VN--"),
			StringTable.decode("drMOIf{{0MgM/fdvtMdirf9iBfdM/VN--"),
			StringTable.decode("99d90fG{nBqdt9G{f99OfBM9r9JR-"),
			StringTable.decode("99d90fG{L9M9NfT{f99OfBM9r9JR-"),
			StringTable.decode("999Qrf9iPM&GB/&d9Mdirf9iBfdM/VN--"),
			StringTable.decode("=99Qrf9iPMgM/fdvtMdirf9iBfdM/VN--"),
			StringTable.decode("BVqdLBQ{nBqdt9G{f99OfBM9r9JR-"),
			StringTable.decode("TVqdLBQ{L9M9NfT{f99OfBM9r9JR-"),
			StringTable.decode("rVJ8ofMF<r9Imr{<<fdT/fdIff{O@"),
			StringTable.decode("dVJ8ofMF<<{OfVdR<fdT/fdIff{O@"),
			StringTable.decode("JV{}y9G{nBqdt9G{f99OfBM9r9JR-"),
			StringTable.decode("RV{}y9G{L9M9NfT{f99OfBM9r9JR-"),
	});
	private static final List altBoardNames = List.of(
			StringTable.decode("ar9Imr{<<fdT/fdIff{O@JM8<BduF"),
			StringTable.decode("R<{OfVdR<fdT/fdIff{O@JM8<BduF")
	);
	
	/**
	 * The string forms of these sizes are also imageLists keys, taken from their values when the
	 * class initializes.
	 */
	static Integer smallSize = 20; static Integer largeSize = 32;
	static final List sizes = List.of(smallSize, largeSize);
	static final List sizeFileNames = List.of(
			StringTable.decode("F<9uFV/O<<{I2<o--"),
			StringTable.decode("/<9uFV/O}V{uHBz--")
	);
	
	// Run-time variables
	private static final Map imageLists = new HashMap<>();
	/**
	 * Keyed by the top folder only; these names are loaded after the main list.
	 */
	private static final Map fallbackLists = new HashMap<>();
	
	static {
		imageLists.put(boardSkinName, pieceFileNames);
		imageLists.put(mainKey, boardFileNames);
		imageLists.put(altKey, boardImageNames);
		
		imageLists.put(StringTable.decode("DADq}"), sizedFileNames);
		imageLists.put(StringTable.decode("fADf}"), sizedFileNames);
		imageLists.put(StringTable.decode("mmbk}"), sizedFileNames);
		imageLists.put(StringTable.decode("6m6m}"), sizedFileNames);
		imageLists.put(StringTable.decode("/m/&}"), sizedFileNames);
		imageLists.put(smallSize.toString(), sizeFileNames);
		imageLists.put(largeSize.toString(), sizeFileNames);
		
		// additional images loaded for a root folder when no explicit names are given
		fallbackLists.put(altKey, altFileNames);
		fallbackLists.put(mainKey, altBoardNames);
		
		// read one image at class load time; the result is discarded
		var buffered = Streams.toBuffered(Skins.class.getResourceAsStream(StringTable.decode("2<B2Qyb2p0Mk-")));
		// A failing read is caught so that class initialization can go on.
		try {
			ImageIO.read(buffered);
		} catch (Exception ignored) {
			
		} finally {
			Streams.closeQuietly(buffered);
		}
	}
	
	private SkinLoader() {
		// Utility class, do not instantiate
	}

	static Map loadImages(String dir, String dirSub, String sub, String subSub, boolean eager, Collection alternativeNames) {
		// Null sub or subSub parts are not joined with the separator; a fixed string takes their
		// place.
		String prefix = dir + StringTable.decode("=AN--") + dirSub + (sub==null?StringTable.decode("9"):StringTable.decode("=AN--")+sub) + (subSub==null?StringTable.decode("3"):StringTable.decode("=AN--")+subSub);
		Map images = new HashMap<>();
		Collection names;
		// With no explicit names, the most specific key wins: subSub, then sub, then dir. For
		// example, a sub equal to smallSize's string together with a subSub that has no entry
		// selects sizeFileNames. If none of the three is a key, names stays null and loadAll fails
		// with a NullPointerException on names.size().
		if (alternativeNames == null) {
			// look up the list of images, most specific folder first
			names = (Collection) imageLists.get(subSub);
			if (names == null)
				names = (Collection) imageLists.get(sub);
			if (names == null)
				names = (Collection) imageLists.get(dir);
		} else {
			names = alternativeNames;
		}
		// required is true for the main list and false for fallbacks; it reaches ImageLoadTask as
		// its warn flag.
		loadAll(images, Skins.class, prefix, names, true, eager);
		
		// alternative names?
		if (alternativeNames == null) {
			names = (Collection) fallbackLists.get(dir);
			if (names != null) {
				loadAll(images, Skins.class, prefix, names, false, eager);
			}
		}
		
		// The caller gets a read-only view of the local map.
		return Collections.unmodifiableMap(images);
	}
	
	private static void loadAll(Map map, Class clazz, String prefix, Collection names, boolean required, boolean eager) {
		int threadCount;
		// One thread for lazy loading or for at most one name; otherwise the processor count,
		// capped by the number of names. With 8 processors, 5 names give 5 threads and 12 names
		// give 8. The <= 1 test also keeps an empty list from asking newFixedThreadPool for zero
		// threads, which it rejects.
		if (!eager || names.size() <= 1)
			threadCount = 1;
		else {
			threadCount = Runtime.getRuntime().availableProcessors();
			if (threadCount > names.size())
				threadCount = names.size();
		}
		var pool = Executors.newFixedThreadPool(threadCount);
		
		// Tasks put into the map from pool threads, so their writes go through a synchronized
		// wrapper onto the caller's map.
		var wrapperMap = Collections.synchronizedMap(map);
		for (String name : (Collection<String>) names) {
			pool.execute(new ImageLoadTask(prefix, name, clazz, wrapperMap, required));
		}
		
		// shutdown lets queued tasks finish but accepts no new ones; awaitTermination then blocks
		// the caller until they have finished.
		pool.shutdown();
		try {
			pool.awaitTermination(10, TimeUnit.DAYS);
		} catch (InterruptedException e) {
		} 
	}
}
