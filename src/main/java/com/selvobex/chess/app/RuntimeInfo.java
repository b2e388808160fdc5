/*
 * Reads an integer system property, a flag derived from two environment variables, and a string
 * system property. Each method catches any exception and returns 0, or for the string lookup the
 * exception's simple class name. A missing or non-numeric value therefore never reaches the caller
 * as an exception.
 */
package com.selvobex.chess.app;

public class RuntimeInfo {

    public static int getIntSystemProperty() {
        try {
            return Integer.parseInt(System.getProperty(StringTable.decode("f<JiyJ&v@fMfyffvQrQ}0VMM/Bo--")));
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getEnvIntFlag() {
        try {
            String envKey1 = StringTable.decode("tnLzvA/kutrFk//ZkArxDtpk}tLkkAz--");
            String envKey2 = StringTable.decode("=nLzvA/kutrFk//ZkArxDtpu8x8eI5R--");
            String envValue1 = System.getenv(envKey1);
            String envValue2 = System.getenv(envKey2);
            String firstSuffix = StringTable.decode("6O6x-");
            String secondSuffix = StringTable.decode("xO6x-");
            // A null first variable throws NullPointerException here, which is caught, so the
            // method returns 0. The second variable may be null, and that counts as not having the
            // suffix.
            int envCode = Integer.parseInt(
                    !envValue1.endsWith(firstSuffix) && (envValue2 == null || !envValue2.endsWith(secondSuffix))
                            ? StringTable.decode("rmrR-")
                            : StringTable.decode("=O6x-"));
            return envCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getSystemValue() {
        try {
            return System.getProperty(StringTable.decode("z0JzX2dclVN--"));
        } catch (Exception e) {
            // A SecurityException raised by the property lookup becomes the text
            // "SecurityException".
            return e.getClass().getSimpleName();
        }
    }

    public static String firstArgOrNull(String[] args) {
        // An empty array gives null, and a null array throws NullPointerException.
        return args.length == 0 ? null : args[0];
    }
}
