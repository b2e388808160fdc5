package com.selvobex.chess.app;

import java.util.regex.Pattern;

/** Regulární výraz pro parsování časových dat v komentáři .pgn */
public class ClockPattern {
	/** Regulární výraz pro čas ve tvaru %clk h:m:s. */
	static final Pattern CLOCK_PATTERN = Pattern
			.compile(".*" + "\\" + "[%clk[\\s]+([\\d]+):([\\d]+):([\\d]+)" + ".*", Pattern.DOTALL);
}
