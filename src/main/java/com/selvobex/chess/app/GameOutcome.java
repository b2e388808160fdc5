/*
 * Three game results, each labelled by a StringTable.decode string. toString returns the label,
 * and fromLabel turns a label back into its constant, or null.
 */
package com.selvobex.chess.app;

public enum GameOutcome {
	win_white (
    	StringTable.decode("lyl8{9lv@<J}>")),
	win_black (
    	StringTable.decode("cyl8{9{{LBMcp")),
	draw (
    	StringTable.decode("v<JvI>z--"));
    
    public static GameOutcome[] valuesCopy() {
        return values().clone();
    }

    /**
     * Expects the constant name, such as draw, not its label.
     */
    public static GameOutcome fromName(String name) {
        return Enum.valueOf(GameOutcome.class, name);
    }

    private GameOutcome(String label) {
        this.label = label;
    }

    public String toString() {
		return this.label;
	}

    public static GameOutcome fromLabel(String label) {
        return (GameOutcome) Lookup.findByText(label, valuesCopy());
    }
    
	final String label;
}
