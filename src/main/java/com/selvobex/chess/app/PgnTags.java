package com.selvobex.chess.app;

/** Klíče atributů PGN. */
public final class PgnTags {
	/** Klíč pro identifikátor události */
	public static final String EVENT = StringTable.decode("No5MN0Bk-");
	/**
	 * fillHeaders sets this to the application title on export.
	 */
	public static final String SITE = StringTable.decode("org9z<o--");
	/** Klíč pro datum zápasu */
	public static final String DATE = StringTable.decode("zoMdz<o--");
	/** Klíč pro kolo zápasu */
	public static final String ROUND = StringTable.decode("crBcz09k-");
	/** Klíč pro název hráče a/nebo počítače s bílým */
	public static final String WHITE = StringTable.decode("=flOFygR-");
	/** Klíč pro název hráče a/nebo počítače s černým */
	public static final String BLACK = StringTable.decode("ttBI>Vl<-");
	/** Klíč pro výsledek hry */
	public static final String RESULT = StringTable.decode("rrMu}yg2S");
	/** Klíč pro počet tahů a celkový čas */
	public static final String TIME_CONTROL = StringTable.decode("a/9vpBLQF<g{X2Jq-");
	/** Klíč nastavený, pokud je zapsána výchozí pozice */
	public static final String SETUP = StringTable.decode("Jrl8|fJZ-");
	/** Klíč pro výchozí pozici ve formátu FEN */
	public static final String FEN = StringTable.decode("Ao&iA");
	/** Klíč pro zápis výchozí pozice */
	public static final String START_NOTATION = StringTable.decode("FoFTA");
	/** Klíč pro aktuální pozici kurzoru ve hře */
	public static final String CURSOR = StringTable.decode("TnLG6TBTYVl{P2Jm-");

	/**
	 * This order sets the header output order in sortTags. Tags not listed here follow after
	 * these.
	 */
	static String[] ALL_TAGS = { EVENT, SITE, DATE, ROUND, WHITE, BLACK, RESULT, TIME_CONTROL, SETUP, FEN, START_NOTATION, CURSOR };
}
