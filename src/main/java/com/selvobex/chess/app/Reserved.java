/*
 * Empty class with no fields, methods or behaviour.
 */
package com.selvobex.chess.app;

public class Reserved {
}
