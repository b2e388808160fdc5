package com.selvobex.chess.app;

import java.util.Collections;
import java.util.List;

/** {@link Feature2} implementation which holds a {@link List}. */
public final class FeatureListHolder implements Feature2 {

	private final List items;

	/** Creates an instance with the specified items. */
	public FeatureListHolder(List items) {
		// Keeps the caller's list, not a copy, so later changes to it show through getItems.
		this.items = items;
	}

	/** Returns an unmodifiable view of the items. */
	public List getItems() {
		return Collections.unmodifiableList(items);
	}
}
