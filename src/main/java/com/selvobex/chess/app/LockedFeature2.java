package com.selvobex.chess.app;

/**
 * Marker feature of the draw claim; no requirements, from the Feature2 default.
 */
public final class LockedFeature2 implements Feature2 {
}
