package com.selvobex.chess.app;

public final class AppInfo {

  private static final String author = "Robin Example";

  public static final int buildYear = 2022;
  public static final int versionNumber = 5;
  public static final boolean isBeta = false;

  public static final String edition = StringTable.decode("=7bYlAboZiC<K7o--");
  /**
   * These strings are built during class initialization in textual order. Each field must
   * therefore come after the fields it uses.
   */
  public static final String copyright = String.format("© 2020-2024 %s.", author);
  public static final String website = StringTable.decode("s2B9{5MTVB{IP9{dffgR>f9dy");
  public static final String appName = StringTable.decode("OtlONyle-");
  public static final String fullTitle = appName + StringTable.decode("z5z--") + buildYear;
  public static final String upperTitle = fullTitle.toUpperCase();
  public static final String authorCredit = author + StringTable.decode("55z--") + fullTitle;
  /**
   * The number is appended as decimal text, and versionLabel and versionFull share this suffix.
   */
  private static final String versionSuffix = StringTable.decode("oAo--") + versionNumber;
  public static final String versionLabel = buildYear + versionSuffix;
  public static final String versionFull = fullTitle + versionSuffix;
  public static final String banner = versionLabel + StringTable.decode("AAo--") + edition;
  public static final String aboutText = appName + StringTable.decode("AAN--") + banner;

  private AppInfo() {
  }

  /**
   * Prints the banner without a newline and ignores args.
   */
  public static void printBanner(final String[] args) {
    System.out.print(banner);
  }

}
