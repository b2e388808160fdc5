package com.selvobex.chess.app;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Reads move lists written in coordinate style.
 */
public final class MoveListFormat extends PgnExporter {
	
	public static final String extension = StringTable.decode("a<lTK");

	public static final String emptyMark = StringTable.decode("0");
	public static final String clearCommand = StringTable.decode("lnJM09l>pOgTB2dF-");

	/**
	 * Indexed by row; the sixteen letters cover indices up to 15.
	 */
	public static final char[] fileLetters = {
		'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p'
	};

	/**
	 * Index 0 gives '8' and index 7 gives '1', matching rankNumber's 8 - col.
	 */
	public static final char[] rankDigits = { '8', '7', '6', '5', '4', '3', '2','1','0','9' };

	public static final char separator = '-';
	
	/**
	 * MoveListLineParser tests the prefixes in the order castling, en passant, halfmove, so a
	 * token is claimed by the first prefix it starts with.
	 */
	public static final String castlingPrefix = PgnExporter.TAG_MARKER + StringTable.decode("=no--");
	
	public static final String epPrefix = PgnExporter.CLOCK_TAG + StringTable.decode("=no--");
	
	public static final String halfmovePrefix = StringTable.decode("=Iz--") + StringTable.decode("=no--");
	
	/**
	 * Only one instance exists because the constructor is private.
	 */
	private static final MoveListFormat instance = new MoveListFormat();
	
	private MoveListFormat() {
		// do nothing
	}
	
	public static MoveListFormat getInstance() {
		return instance;
	}
	
	@Override
	public List read(File file, Settings2 config)
		throws MoveParseException, IOException {
		// Each read starts in the same state with a new line parser.
		return read (file, config, MoveListParseStep.MEZI_TAHY, new MoveListLineParser());
	}

	public List readString(String moveList, Settings2 config)
		throws MoveParseException, IOException {
		return readString (moveList, config, MoveListParseStep.MEZI_TAHY,
			new MoveListLineParser());
	}

	@Override
	public String getExtension() {
		return extension;
	}

	@Override
	public String getFormatName() {
		return extension;
	}
	
	@Override
	boolean isLive() {
		return true;
	}
}
