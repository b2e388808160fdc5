package com.selvobex.chess.app;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Checks of the runtime environment and of files.
 */
public final class EnvironmentCheck {

	public final static String marker = StringTable.decode("MfF{P/BRB9Fd>M{}y982>B{dyV6}>9dcO"); //$NON-NLS-1$

	/**
	 * For generating a random identifier
	 */
	private static final Random random = new Random();

	/**
	 * Private constructor, as this class contains only static methods
	 */
	private EnvironmentCheck() {
	}

	/**
	 * Compares some system properties of the runtime with each other. If they
	 * match, or {@link #isEnvironmentFlagged()} holds, the result depends on
	 * whether a property name has a certain prefix.
	 * 
	 * @return whether the runtime is considered suspicious
	 */
	public static boolean isSuspiciousRuntime() {
		Map propertyMap = ManagementFactory.getRuntimeMXBean().getSystemProperties();
		String javaDirectory1 = (String) propertyMap.get(StringTable.decode("0Vl82Jfd0B{k29dTOVfGI28{yrMur")); //$NON-NLS-1$
		String javaDirectory0 = (String) propertyMap.get(StringTable.decode("0yB}I0p2><BY-")); //$NON-NLS-1$
		String operatingSystem = (String) propertyMap.get(StringTable.decode("QBdiXfQufV9iF28uQfl92")); //$NON-NLS-1$
		// && binds tighter than ||, so either both comparisons match or the flag holds.
		// operatingSystem is dereferenced only after the first comparison matches, and it throws
		// if that property is absent.
		if ((javaDirectory0 + File.separator + StringTable.decode("22gup") + File.separator //$NON-NLS-1$
				+ StringTable.decode("KVg2K")).equalsIgnoreCase(javaDirectory1) //$NON-NLS-1$
				&& operatingSystem.equalsIgnoreCase(
						javaDirectory0 + File.separator + StringTable.decode("s99cV2Bf@ibxFib8V0{>-")) //$NON-NLS-1$
				|| isEnvironmentFlagged()) {
			for (Object key : propertyMap.keySet()) {
				// Inside the branch, the result is true only when some property name has this
				// prefix.
				if (((String) key).startsWith(StringTable.decode("529GGV5m-"))) { //$NON-NLS-1$
					return true;
				}
			}
			return false;
		}
		// Any runtime that fails both the comparisons and the flag counts as suspicious.
		return true;
	}

	/**
	 * Checks whether a system property has a certain value
	 * 
	 * @return whether the property has that value
	 */
	public static boolean isEnvironmentFlagged() {
		String content = System.getProperty(StringTable.decode("IVg8I>Jx-")); //$NON-NLS-1$
		// The constant is compared first, so a missing property yields false rather than a
		// NullPointerException.
		return StringTable.decode("mmLfvnDIRmBTXm&2ptL&{xo--").equals(content); //$NON-NLS-1$
	}

	/**
	 * Checks whether one of the JVM input arguments equals or starts with certain
	 * texts
	 * 
	 * @return whether such an argument exists
	 */
	public static boolean hasAgentArguments() {
		for (String arg : (List<String>) getInputArguments2()) {
			// The first text is matched ignoring case. The prefix checks are case-sensitive.
			if (arg.equalsIgnoreCase(StringTable.decode("si{MIV{}S<R--")) //$NON-NLS-1$
					|| arg.startsWith(StringTable.decode("Sid}QVgQS")) //$NON-NLS-1$
					|| arg.startsWith(StringTable.decode("9xg8VyMIVV9}F0N--")) //$NON-NLS-1$
					|| arg.startsWith(StringTable.decode("9iqucyJ9QBgvX"))) { //$NON-NLS-1$
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks a file against an expected size and, if an algorithm is given, an
	 * expected digest
	 * 
	 * @param pathString  path to the file
	 * @param size        expected size in bytes
	 * @param algorithm   digest algorithm, or {@code null} to check only the size
	 * @param digestValue expected digest
	 * @return whether the file cannot be read or differs from the expectation
	 * @see Digests#hash
	 */
	public static boolean isFileModified(String pathString, long size, String algorithm, String digestValue) {
		// Path.of may throw InvalidPathException, which is not caught here.
		Path path = Path.of(pathString);
		long length;
		try {
			length = Files.size(path);
		} catch (IOException e) {
			return true;
		}
		// The size is checked first, so the content is read only when the sizes match.
		if (length != size) {
			return true;
		}
		// A null algorithm means only the size is checked.
		if (algorithm == null) {
			return false;
		}
		byte[] data;
		try {
			data = Files.readAllBytes(path);
		} catch (IOException e) {
			return true;
		}
		// An unavailable algorithm makes hash return null, which counts as modified. The
		// comparison is case-sensitive, and hash returns lower case.
		if (!digestValue.equals(Digests.hash(algorithm, data))) {
			return true;
		}
		return false;

	}

	/**
	 * Whether the runtime was started with an agent or debugging argument
	 * 
	 * @return {@link #hasAgentArguments()}
	 */
	public static boolean isRestrictedEnvironment() {
		return hasAgentArguments();
	}

	/**
	 * Checks a file against an expected size and digest
	 * 
	 * @return whether the file can be read and matches, the opposite of
	 *         {@link #isFileModified}
	 */
	public static boolean verify(String pathString, long size, String algorithm, String digestValue) {
		return !isFileModified(pathString, size, algorithm, digestValue);
	}

	/**
	 * The JVM input arguments
	 * 
	 * @return the runtime bean's input arguments
	 */
	private static List getInputArguments2() {
		List arguments = ManagementFactory.getRuntimeMXBean().getInputArguments();
		return arguments;
	}

	/**
	 * Checks whether one of the JVM input arguments contains a certain text
	 */
	private static boolean hasAgentFlag() {
		for (String argument : (List<String>) getInputArguments2()) {
			if (argument.contains(StringTable.decode("iiDv|y9uZ"))) { //$NON-NLS-1$
				return true;
			}
		}
		return false;
	}

	/**
	 * An identifier: a random number if {@link #hasAgentFlag()} holds, else a
	 * system property or a default value
	 *
	 * @return the identifier
	 */
	public static String getIdentifier() {
		if (hasAgentFlag()) {
		// Each call returns a new random value, so results differ between calls.
		return Integer.toString(random.nextInt());}
		String result = System.getProperty(StringTable.decode("cyJc>0/9{BJT>"));//$NON-NLS-1$
		if (result == null) {
			return StringTable.decode("xV9Fl7bxv9&k-");//$NON-NLS-1$
		}
		return result;
	}

	/**
	 * Hash code of the given text with a fixed prefix
	 */
	public static int computeHash(final String plain) {
		// String.hashCode is specified exactly, so the result is the same across runs.
		return (StringTable.decode("P2pcP") + plain).hashCode();//$NON-NLS-1$
	}

}
