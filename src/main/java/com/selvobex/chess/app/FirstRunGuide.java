package com.selvobex.chess.app;

/**
 * Marker feature of the guide shown at the first start; no requirements, from the Feature2 default.
 */
public final class FirstRunGuide implements Feature2 {
}
