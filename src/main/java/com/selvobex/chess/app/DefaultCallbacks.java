package com.selvobex.chess.app;

// Empty Feature2 implementation.
public class DefaultCallbacks implements Feature2 {
}
