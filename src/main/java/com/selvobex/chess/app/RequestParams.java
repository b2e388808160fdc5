/*
 * Holds the parameter keys and flag values that ServerSyncTask puts into its request map, and the
 * length that ServerClient passes to UrlBuilder.buildQuery. Each key and value is decoded through
 * StringTable.decode once, when the class is initialized, so the literals here are never sent as
 * written.
 */
package com.selvobex.chess.app;

final class RequestParams {
    /**
     * The private constructor stops instantiation, since the class only carries static constants.
     */
    private RequestParams() {
    }

    static final String versionKey = StringTable.decode("02g{lBgG00&8y");
    static final String userKey = StringTable.decode("00Jig");
    static final String loginKey = StringTable.decode("lygcl<JF-");
    static final String retryKey = StringTable.decode("VVV8Y2JMy<Bz-");
    static final String timerKey = StringTable.decode("syl{N0dcIVN--");
    static final String platformKey = StringTable.decode("d0MdH<z--");
    static final String countKey = StringTable.decode("s0{{l2ddL<FMI<lOl");
    static final String hardwareKey = StringTable.decode("9VB2@<B2Io9z-");
    static final String cpuKey = StringTable.decode("G2g8G<J>-");
    static final String memoryKey = StringTable.decode("g0gd0TMdSVBo-");
    static final String osKey = StringTable.decode("lBl{cnl}><o--");
    static final String screenKey = StringTable.decode("p0B&UyMdp");
    static final String localeKey = StringTable.decode("I0BdxBgI@");
    static final String languageKey = StringTable.decode("T>lT@ygm-");
    static final String countryKey = StringTable.decode("u<{uL<BiS");
    static final String codeKey = StringTable.decode("=0BIK9gQy/9uzBz--");
    static final String modelKey = StringTable.decode("a0{ulyF}<<{G{");
    static final String cpuModelKey = StringTable.decode("y2{uyB9}i0lupBz--");
    static final String cpuVendorKey = StringTable.decode("VBJ9V0Mci0lupBz--");
    static final String diskKey = StringTable.decode("=Bg8myVi{VN--");
    static final String gpuKey = StringTable.decode("MyB{|0Mv}");
    static final String uptimeKey = StringTable.decode("uBguOVdd}");
    static final String hoursKey = StringTable.decode("J<g8IV6ulyJ{H");
    static final String demoKey = StringTable.decode("4>JM|>R--");
    /**
     * The nonce of each ServerSyncTask goes under signKey. ServerClient.addSignature reads the
     * user, login and sign entries and stores its result under signatureKey, so those three
     * entries have to be in the map before sendRequest runs.
     */
    static final String signKey = StringTable.decode("R0BccVlR-");
    static final String signatureKey = StringTable.decode("22Md|2R--");

    /**
     * trueValue and falseValue encode the retry, timer and demo flags in the request.
     */
    static final String trueValue = StringTable.decode("mmR--");
    static final String falseValue = StringTable.decode("zAz--");

    /**
     * sendRequest passes this value unchanged as the second argument of UrlBuilder.buildQuery.
     */
    static final int hashLength = 64;
}
