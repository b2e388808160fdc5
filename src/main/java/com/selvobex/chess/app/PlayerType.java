/*
 * Two player kinds, each labelled by a StringTable.decode string. toString shows the label,
 * fromLabel maps a label back to its constant (null if unknown), and fromName takes the constant
 * name.
 */
package com.selvobex.chess.app;

public enum PlayerType {
	LocalUser(
    	StringTable.decode("s<l929gi90g{y0R--")),
	LocalMachine(
    	StringTable.decode("dVgiB9Mu/<MTBBdGQBR--"));

    public static PlayerType[] valuesCopy() {
        return values().clone();
    }
    public static PlayerType fromName(String name) {
        return Enum.valueOf(PlayerType.class, name);
    }

	PlayerType(String label) {
        this.label = label;
	}

    public String toString() {
		return label;
	}

    public static PlayerType fromLabel(String label) {
        return (PlayerType) Lookup.findByText(label, valuesCopy());
    }
    
    final String label;
}
