package com.selvobex.chess.app;

/**
 * A {@link Feature2} that leaves the status line as it is while it runs.
 */
interface SilentFeature extends Feature2 {
}
