/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.selvobex.chess.app;

public class EmptyBase {
}
