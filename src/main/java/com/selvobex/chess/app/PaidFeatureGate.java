/*
 * Feature2 whose requirements list holds only the paid feature.
 */
package com.selvobex.chess.app;

import java.util.Collection;
import java.util.List;

public final class PaidFeatureGate implements Feature2 {
	@Override
	public Collection getRequirements() {
		return List.of(Feature.PAID_FEATURE);
	}
}
