/*
 * Piece kinds, each with a display name from StringTable.decode, which toString returns, and a
 * notation letter; pawn's letter is '\0'.
 */
package com.selvobex.chess.app;

public enum PieceType {

	pawn(StringTable.decode("yyMdD0N--"), '\0'),
	knight(StringTable.decode("a2BQL<BiS"), 'N'),
	bishop(StringTable.decode("lVJO}<l{H"), 'B'),
	rook(StringTable.decode("=yl}K2z--"), 'R'),
	queen(StringTable.decode("ay58N<JF-"), 'Q'),
	king(StringTable.decode("=2g9H<z--"), 'K');

	/**
	 * Pawn is left out. LETTERS lists the letters in this same order, so LETTERS[i] belongs to
	 * SEARCH_ORDER[i], from 'B' through 'R'.
	 */
	static public final PieceType[] SEARCH_ORDER = {
        bishop, king, knight, queen, rook };

    static public final char[] LETTERS = {
        bishop.letter, king.letter, knight.letter, queen.letter, rook.letter
    };

    public static PieceType[] valuesCopy() {
        return values().clone();
    }
    public static PieceType fromName(String name) {
        return Enum.valueOf(PieceType.class, name);
    }
    
	final String name;
	final char letter;

	private PieceType(String name, char letter) {
		this.name = name;
		this.letter = letter;
	}
	public String toString() {
		return name;
	}
}
