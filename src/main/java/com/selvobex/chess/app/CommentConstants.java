package com.selvobex.chess.app;

/** Konstanty pro formátování komentářů */
public class CommentConstants {
	/** Klíč v komentáři, za kterým následuje čas tahu */
	public static final String CLOCK_KEY = StringTable.decode("xx9uY2z--");
}
