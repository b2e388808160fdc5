package com.selvobex.chess.app;

import java.util.Collection;
import java.util.List;

/**
 * Always requires PAID_FEATURE.
 */
public class ToggleFeature implements Feature2 {
	private final String name;
	private String value;
	private Runnable listener;

	public ToggleFeature(String name) {
		this.name = name;
	}

	public void setListener(Runnable listener) {
		this.listener = listener;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * The listener runs synchronously on every call, even when the value is unchanged.
	 */
	public void setValue(String value) {
		this.value = value;
		if (this.listener != null) this.listener.run();
	}

	public String getValue() {
		return this.value;
	}

	@Override
	public Collection getRequirements() {
		return List.of(Feature.PAID_FEATURE);
	}
}
