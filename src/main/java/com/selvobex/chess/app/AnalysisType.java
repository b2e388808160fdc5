package com.selvobex.chess.app;

/**
 * What a search is run for: a hint for the user (the advisor) or the move of the computer. The
 * index selects the engine slot, so there are two of them, 0 and 1.
 */
public enum AnalysisType {
    Poradit,
    TahPocitace;

    /**
     * 0 for the advisor, 1 for the computer move. It is also appended to message keys.
     */
    public int getIndex() {
        return ordinal();
    }
}
