package com.selvobex.chess.app;

/**
 * Marker feature of the options; no requirements, from the Feature2 default.
 */
public final class OptionsFeature implements Feature2 {
}
