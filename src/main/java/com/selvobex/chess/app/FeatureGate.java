package com.selvobex.chess.app;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class FeatureGate implements Feature2 {
	private final String name;
	private final Runnable action;
	/**
	 * Holds either no entries or one. It never contains null.
	 */
	private final Collection requirements;

	public FeatureGate(String name, Runnable action) {
		this(name, action, null);
	}

	public FeatureGate(String name, Feature requirement) {
		this(name, null, requirement);
	}

	/**
	 * The public constructors set either an action or a requirement, never both.
	 */
	private FeatureGate(String name, Runnable action, Feature requirement) {
		this.name = name;
		this.action = action;
		// The null check keeps List.of from throwing on a missing requirement.
		this.requirements = requirement == null ? Collections.emptyList() : List.of(requirement);
	}

	public String getName() {
		return this.name;
	}

	public Runnable getAction() {
		return this.action;
	}

	@Override
	public Collection getRequirements() {
		return this.requirements;
	}
}
