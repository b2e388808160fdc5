package com.selvobex.chess.app;

public class AppStrings {
	/**
	 * The separator and VERSION_KEY are decoded once, when the class loads.
	 */
	public static final String SEPARATOR = StringTable.decode("E/qcyfMdxBd8B9/IOfMOo9&uBrfG2MfcB9R--");
	private static final String VERSION_KEY = StringTable.decode("vmr&unrz61tNZn6>wApzuuCkCOrxvmrN|AL|wA6Ng16FUnb&1A6weA6qSt6Dg13XU13NkmrNv1R--");

	public static String getMenuLabelA() {
		// Each label is looked up in Messages under a decoded key, so the text follows the current
		// language.
		return Messages.getString(StringTable.decode("l<g8{<{2@2lT>"));
	}

	public static String getMenuLabelB() {
		return Messages.getString(StringTable.decode("a<g8{<{2@VJOX"));
	}

	public static String getMenuLabelC() {
		return Messages.getString(StringTable.decode("B<9vL<MTH29{B09Y-"));
	}

	public static String getMenuLabelD() {
		return Messages.getString(StringTable.decode("NV{}NV9M9B{ONB9IP<9F-"));
	}

	public static String getMenuLabelE() {
		return Messages.getString(StringTable.decode("a<{uF<99Y0giy0o--"));
	}

	public static String getMenuLabelF() {
		return Messages.getString(StringTable.decode("H<g8{<{2{VJvH"));
	}

	public static String getMenuLabelG() {
		return Messages.getString(StringTable.decode("2VdGQV{iL2BiV0M2X2N--"));
	}

	public static String getMenuLabelH() {
		return Messages.getString(StringTable.decode("9<MdpVdOV<giY99IY"));
	}

	public static String getAboutText() {
		// Appends two parameters to VERSION_KEY. The first ends in the literal 5, the second in
		// the current language.
		return UrlBuilder.appendParam(UrlBuilder.appendParam(VERSION_KEY, StringTable.decode("m09Q{2{Gp<f8><Bi{mR--") + "5"), StringTable.decode("22dGc<LN-") + Messages.getLanguage2());
	}
}
