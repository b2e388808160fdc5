/*
 * Declares no members, so it relies entirely on what Feature2 provides.
 */
package com.selvobex.chess.app;

public final class DefaultRequirement implements Feature2 {
}
