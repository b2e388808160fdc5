package com.selvobex.chess.app;

import java.util.Collection;
import java.util.List;

/** {@link Feature2} implementation which requires the {@link Feature#PAID_FEATURE}. */
public class PaidFeatureRequirement implements Feature2 {

	/**
	 * Every call yields the same single requirement, the paid feature.
	 */
	@Override
	public Collection getRequirements() {
		// List.of gives an immutable list, so callers cannot add or remove requirements.
		return List.of(Feature.PAID_FEATURE);
	}

}
