/*
 * Each constant carries a message from StringTable.decode that toString returns. fromLabel maps
 * such a message back to its constant, and fromName maps a constant name.
 */
package com.selvobex.chess.app;

public enum GameEndReason { //Důvod případného konce hry
	PRUBEH(StringTable.decode("a0gG2yMdV2g<-")),
	GAME_OVER(StringTable.decode("B0l}<0dGB2{dI")),
	MAT(StringTable.decode("G2J9/292o9M{B9MGPfl9B")), 
	TIMEOUT(StringTable.decode("=2lIf2dQ/2dGNBJiY2z--")),
	PAT(StringTable.decode("92J9/292o2J9/V92Pfl9B")),

	TROJ(StringTable.decode("dVMd7VfvxV9}/B99n/M}nBfvIf{d/BM>-")),
	FIFTY_MOVE_RULE(StringTable.decode("TV{umVd87f9TTVgT7BMcQfqcI<MIo")),
	MALOMAT(StringTable.decode("nBM{JBfcqr{O<BF}ArFQn/{O2TMiJBfcVrF2T")),
	NELEGAL(StringTable.decode("+2lIf2dQ/VMu@BMcfVz--")),
	CHYBI_KRAL(StringTable.decode("9<Bit<{OOB9I>9fdy9gMQ9dG9"));

    public static GameEndReason[] valuesCopy() {
        return values().clone();
    }

    /**
     * Enum.valueOf throws IllegalArgumentException for an unknown name and NullPointerException
     * for null.
     */
    public static GameEndReason fromName(String name) {
        return Enum.valueOf(GameEndReason.class, name);
    }

    GameEndReason(String message) {
		this.message = message;
	}

    public String toString() {
		return message;
	}

    /**
     * Matches against toString, so it takes the decoded message, not the constant name; returns
     * null when nothing matches.
     */
    public static GameEndReason fromLabel(String label) {
        return (GameEndReason) Lookup.findByText(label, valuesCopy());
    }
    
    final String message;
}
