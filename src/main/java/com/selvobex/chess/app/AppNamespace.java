package com.selvobex.chess.app;

/**
 * Has no members and is final, so it cannot be extended.
 */
public final class AppNamespace {
}
