/*
 * Declares no members; any behaviour comes from the Feature2 interface.
 */
package com.selvobex.chess.app;

public final class FreeRequirement implements Feature2 {
}
