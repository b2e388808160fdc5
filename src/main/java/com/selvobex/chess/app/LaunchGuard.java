package com.selvobex.chess.app;

/**
 * The launch check: a run started with agent or debugging arguments must also run on a runtime
 * that passes {@link EnvironmentCheck#isSuspiciousRuntime()}.
 */
final class LaunchGuard {

	private LaunchGuard() {
	}

	/** @return whether the check applies to this run */
	static boolean isEnabled() {
		return EnvironmentCheck.isRestrictedEnvironment();
	}

	/** @return whether the runtime passed the check */
	static boolean hasPassed() {
		return !EnvironmentCheck.isSuspiciousRuntime();
	}
}
