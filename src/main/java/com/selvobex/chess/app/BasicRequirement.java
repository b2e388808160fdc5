package com.selvobex.chess.app;

/** {@link Feature2} implementation which does not require any additional feature. */
public final class BasicRequirement implements Feature2 {
}
