package com.selvobex.chess.app;

/**
 * The machine prefix is written by formatPlayerName and matched by parsePlayerType, so both depend
 * on this value.
 */
public class ParticipantPrefixes {
	/** Prefix popisu hráče ovládaného počítačem */
	public static final String LOCAL_MACHINE_PREFIX = StringTable.decode("=tlcY0GZ-");
	/** Označení místního hráče */
	public static final String LOCAL_USER_LABEL = StringTable.decode("u/l2y>duZ");
}
