/*
 * Holds the app's version as three static strings.
 */
package unnamed;

public class AppVersion {
    public static String versionCode = "060300";
    public static String versionCodeShort = "6300";
    public static String versionName = "6.30.0.0002";
}
