package com.selvobex.chess.app;

/**
 * Pairs a short hash with a full 64-bit key. Equality needs both parts to match, while hashCode
 * uses only the short hash, so equal keys always hash alike.
 */
final class HashKey {
	int shortHash;
	long fullKey;

	public HashKey(int shortHash, long fullKey) {
		this.shortHash = shortHash;
		this.fullKey = fullKey;
	}

	protected HashKey copy() {
		return new HashKey(shortHash, fullKey);
	}

	public boolean equals(Object other) {
		return ((HashKey)other).fullKey == fullKey && ((HashKey)other).shortHash == shortHash;
	}

	public int hashCode() {
		return shortHash;
	}

	protected Object clone() {
		return copy();
	}
}
