package com.selvobex.chess.app;

import java.util.Collection;
import java.util.List;

public final class PaidFeature implements Feature2 {
	@Override
	public Collection getRequirements() {
		return List.of(Feature.PAID_FEATURE);
	}
}
