package com.selvobex.chess.app;

/** Features which a {@link Feature2} may require. */
public enum Feature {

	/**
	 * The Feature2 classes in this package list only PAID_FEATURE, never this constant.
	 */
	LICENSE_VALIDATION,

	PAID_FEATURE;

}
