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

/**
 * Static tables that map skin folder keys to image file names. loadImages reads them to load
 * images from the Skins resources.
 */
final class SkinLoader {
	
	static final String pieceSkinPrefix = StringDecoder.decode("dBMI2<9dY2B}FBN--");
	
	static final String boardSkinName = StringDecoder.decode("d09d{0N--");
	
	static final String defaultSkinName = StringDecoder.decode("sVlOy2l{Q");
	
	private static final List pieceFileNames = List.of(
			StringDecoder.decode("9yMuyy99<<{I2<o--"),
			StringDecoder.decode("WyMuyy99}V{uHBz--")
	);


	static final List emptyList = Collections.emptyList(); // unmodifiable by definition
	static final List allImageNames = List.of(new String[] {
			StringDecoder.decode("HVMdH>Jk-"),
			StringDecoder.decode("wVBIFywf-"),
			StringDecoder.decode("v<JvI>z--"),
			StringDecoder.decode("0Bdc@0pO<<{I2<o--"),
			StringDecoder.decode("sBdc@0pO}V{uHBz--"),
			StringDecoder.decode("g0Jig"),
			StringDecoder.decode("N2{vZyMcNVN--"),
			StringDecoder.decode("G29GSiM{LBMcp"),
			StringDecoder.decode("+29GSiJv@<J}>"),
			StringDecoder.decode("g0gGQ0N--"),
			StringDecoder.decode("J2BTY09vL0J{B<Bq-"),
			StringDecoder.decode("O<BONVl8{Bl8@5{OIf{T>"),
			StringDecoder.decode("l<BONVl8{Bl8@5lQ2Bl9B"),
			StringDecoder.decode("l>l8l"),
			StringDecoder.decode("yygcPBgv@"),
			StringDecoder.decode("Byl8{iM{LBMcp"),
			StringDecoder.decode("iyl8{iJv@<J}>")
	
	});
	static final List extraImageNames = List.of(
			StringDecoder.decode("=>Mv{VJQlVN--")
	);
	static final String mainKey = StringDecoder.decode("9VBc>y9k-");
	private static final List boardFileNames = List.of(
			StringDecoder.decode("9fdd/9MzPB9c<B9d0BM{{"),
			StringDecoder.decode("BVBI>Vl<-"),
			StringDecoder.decode("yy{}Z<9uS"),
			StringDecoder.decode("00M{029<PB9c<B9d0BM{{"),
			StringDecoder.decode("4>lOFygR-")
	);
	
	static final String altKey = StringDecoder.decode("O0lO@V9u}");
	static final List sizedFileNames = List.of(
			StringDecoder.decode("+9{dXVJOFx92N99I@"),
			StringDecoder.decode("V9{dXVJOFxB}>VBQ2"),
			StringDecoder.decode("+VgiIBdGYx92N99I@"),
			StringDecoder.decode("WVgiIBdGYxB}>VBQ2"),
			StringDecoder.decode("m2lc0Blmp9gMBBJR-"),
			StringDecoder.decode("M2lc0BlmpyMdP09Y-"),
			StringDecoder.decode("O0J9{</O<<{I2<o--"),
			StringDecoder.decode("/0J9{</O}V{uHBz--")
	);
	private static final List boardImageNames = List.of(new String[] {
			StringDecoder.decode("X9{dXVJOFx92N99I@"),
			StringDecoder.decode("V9{dXVJOFxB}>VBQ2"),
			StringDecoder.decode("2<9uFV/O<<{I2<o--"),
			StringDecoder.decode("V<9uFV/O}V{uHBz--"),
			StringDecoder.decode("2VgiIBdGYx92N99I@"),
			StringDecoder.decode("2VgiIBdGYxB}>VBQ2"),
			StringDecoder.decode("O2{I}2bO<<{I2<o--"),
			StringDecoder.decode("H2{I}2bO}V{uHBz--"),
			StringDecoder.decode("g2lc0Blmp9gMBBJR-"),
			StringDecoder.decode("y2lc0BlmpyMdP09Y-"),
			StringDecoder.decode("a0J9{</O<<{I2<o--"),
			StringDecoder.decode("W0J9{</O}V{uHBz--")
	});
	private static final List altFileNames = List.of(new String[] {
			StringDecoder.decode("9rMOIf{{0M&GB/&d9Mdirf9iBfdM/VN--"),
			StringDecoder.decode("drMOIf{{0MgM/fdvtMdirf9iBfdM/VN--"),
			StringDecoder.decode("99d90fG{nBqdt9G{f99OfBM9r9JR-"),
			StringDecoder.decode("99d90fG{L9M9NfT{f99OfBM9r9JR-"),
			StringDecoder.decode("999Qrf9iPM&GB/&d9Mdirf9iBfdM/VN--"),
			StringDecoder.decode("=99Qrf9iPMgM/fdvtMdirf9iBfdM/VN--"),
			StringDecoder.decode("BVqdLBQ{nBqdt9G{f99OfBM9r9JR-"),
			StringDecoder.decode("TVqdLBQ{L9M9NfT{f99OfBM9r9JR-"),
			StringDecoder.decode("rVJ8ofMF<r9Imr{<<fdT/fdIff{O@"),
			StringDecoder.decode("dVJ8ofMF<<{OfVdR<fdT/fdIff{O@"),
			StringDecoder.decode("JV{}y9G{nBqdt9G{f99OfBM9r9JR-"),
			StringDecoder.decode("RV{}y9G{L9M9NfT{f99OfBM9r9JR-"),
	});
	private static final List altBoardNames = List.of(
			StringDecoder.decode("ar9Imr{<<fdT/fdIff{O@JM8<BduF"),
			StringDecoder.decode("R<{OfVdR<fdT/fdIff{O@JM8<BduF")
	);
	
	/**
	 * These are mutable statics, but sizes and the imageLists keys capture their values at class
	 * initialisation.
	 */
	static Integer smallSize = 20; static Integer largeSize = 32;
	static final List sizes = List.of(smallSize, largeSize);
	static final List sizeFileNames = List.of(
			StringDecoder.decode("F<9uFV/O<<{I2<o--"),
			StringDecoder.decode("/<9uFV/O}V{uHBz--")
	);
	
	// Run-time variables
	private static final Map imageLists = new HashMap<>();
	/**
	 * Both maps are filled only in the static initializer and are only read afterwards.
	 */
	private static final Map fallbackLists = new HashMap<>();
	
	static {
		imageLists.put(boardSkinName, pieceFileNames);
		imageLists.put(mainKey, boardFileNames);
		imageLists.put(altKey, boardImageNames);
		
		imageLists.put(StringDecoder.decode("DADq}"), sizedFileNames);
		imageLists.put(StringDecoder.decode("fADf}"), sizedFileNames);
		imageLists.put(StringDecoder.decode("mmbk}"), sizedFileNames);
		imageLists.put(StringDecoder.decode("6m6m}"), sizedFileNames);
		imageLists.put(StringDecoder.decode("/m/&}"), sizedFileNames);
		imageLists.put(smallSize.toString(), sizeFileNames);
		imageLists.put(largeSize.toString(), sizeFileNames);
		
		// additional images loaded for a root folder when no explicit names are given
		fallbackLists.put(altKey, altFileNames);
		fallbackLists.put(mainKey, altBoardNames);
		
		// read one image at class load time; the result is discarded
		var buffered = Streams.toBuffered(Skins.class.getResourceAsStream(StringDecoder.decode("2<B2Qyb2p0Mk-")));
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

	/**
	 * The prefix joins dir, dirSub and any non-null sub and subSub. The lookup keys must resolve
	 * to a list, because loadAll needs a non-null collection.
	 */
	static Map loadImages(String dir, String dirSub, String sub, String subSub, boolean eager, Collection alternativeNames) {
		String prefix = dir + StringDecoder.decode("=AN--") + dirSub + (sub==null?StringDecoder.decode("9"):StringDecoder.decode("=AN--")+sub) + (subSub==null?StringDecoder.decode("3"):StringDecoder.decode("=AN--")+subSub);
		Map images = new HashMap<>();
		Collection names;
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
		// Primary names are loaded with required set to true. Fallback names go into the same map
		// afterwards and replace entries with the same name.
		loadAll(images, Skins.class, prefix, names, true, eager);
		
		// alternative names?
		if (alternativeNames == null) {
			names = (Collection) fallbackLists.get(dir);
			if (names != null) {
				loadAll(images, Skins.class, prefix, names, false, eager);
			}
		}
		
		// Callers receive a read-only view of the map.
		return Collections.unmodifiableMap(images);
	}
	
	private static void loadAll(Map map, Class clazz, String prefix, Collection names, boolean required, boolean eager) {
		int threadCount;
		// Loading is single-threaded unless it is eager with more than one name. Otherwise one
		// thread per processor, capped at the number of names, so 8 processors and 5 names give 5
		// threads.
		if (!eager || names.size() <= 1)
			threadCount = 1;
		else {
			threadCount = Runtime.getRuntime().availableProcessors();
			if (threadCount > names.size())
				threadCount = names.size();
		}
		var pool = Executors.newFixedThreadPool(threadCount);
		
		// Several tasks put into the map at once, so they write through a synchronized wrapper.
		var wrapperMap = Collections.synchronizedMap(map);
		for (String name : (Collection<String>) names) {
			pool.execute(new ImageLoadTask(prefix, name, clazz, wrapperMap, required));
		}
		
		pool.shutdown();
		try {
			// This waits for every task. An interrupt ends the wait early, so the map may be
			// incomplete.
			pool.awaitTermination(10, TimeUnit.DAYS);
		} catch (InterruptedException e) {
		} 
	}
}
