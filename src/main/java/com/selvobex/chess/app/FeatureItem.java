package com.selvobex.chess.app;

/**
 * Immutable holder for a menu entry's action, texts and enabled flag. It has no requirements.
 */
public final class FeatureItem implements Feature2 {
	private final Runnable action;
	private final String title;
	private final String description;
	private final String tooltip;
	private final boolean enabled;

	public FeatureItem(Runnable action, String title, String description, String tooltip, boolean enabled) {
		this.action = action;
		this.title = title;
		this.description = description;
		this.tooltip = tooltip;
		this.enabled = enabled;
	}

	public Runnable getAction() {
		return this.action;
	}

	public String getTitle() {
		return this.title;
	}

	public String getDescription() {
		return this.description;
	}

	public String getTooltip() {
		return this.tooltip;
	}

	public boolean isEnabled() {
		return this.enabled;
	}
}
