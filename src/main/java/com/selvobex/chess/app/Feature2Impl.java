package com.selvobex.chess.app;

/**
 * Marker feature of the game export; no requirements, from the Feature2 default.
 */
public final class Feature2Impl implements Feature2 {
}
