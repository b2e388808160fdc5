package com.selvobex.chess.app;

import java.util.Collection;
import java.util.List;

/** {@link Feature2} implementation which requires the {@link Feature#PAID_FEATURE}. */
public final class PaidFeatureLock implements Feature2 {

	@Override
	public Collection getRequirements() {
		// Immutable list, so callers cannot change the requirements of this lock.
		return List.of(Feature.PAID_FEATURE);
	}

}
