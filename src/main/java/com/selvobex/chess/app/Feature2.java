package com.selvobex.chess.app;

import java.util.Collection;
import java.util.Collections;

public interface Feature2 {
	/**
	 * Features that need nothing keep this empty default.
	 */
	default Collection getRequirements() {
		return Collections.emptyList();
	}
}
