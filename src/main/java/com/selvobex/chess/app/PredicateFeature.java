package com.selvobex.chess.app;

import java.util.function.Predicate;

/**
 * Wraps a predicate and keeps the default empty requirements.
 */
public final class PredicateFeature implements Feature2 {
	private final Predicate predicate;

	public PredicateFeature(Predicate predicate) {
		this.predicate = predicate;
	}

	public Predicate getPredicate() {
		return this.predicate;
	}
}
