package com.selvobex.chess.app;

import java.util.Collection;
import java.util.List;

/** {@link Feature2} implementation which carries an index and requires the {@link Feature#PAID_FEATURE}. */
public final class IndexedRequirement implements Feature2 {

	/**
	 * Fixed at construction; any int is accepted, as no range check is made.
	 */
	private final int index;

	/** Creates an instance for the given index. */
	public IndexedRequirement(int index) {
		this.index = index;
	}

	/** Returns the index. */
	public int getIndex() {
		return index;
	}

	@Override
	public Collection getRequirements() {
		// The requirement does not depend on the index; it is always the paid feature.
		return List.of(Feature.PAID_FEATURE);
	}

}
