/*
 * Static holder for a user agent string, null until code in this package or a subclass assigns it.
 */
package app.settings;

public class AppSettings {
    protected static String userAgent;

    public static String getUserAgent() { return userAgent; }
}
