package com.selvobex.chess.app;

/**
 * Marker feature with no requirements, from the Feature2 default.
 */
public final class NullFeature implements Feature2 {
}
