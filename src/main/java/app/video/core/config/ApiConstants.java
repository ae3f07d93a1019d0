package app.video.core.config;

public class ApiConstants {

    /** Removes the dividers around the home screen's ad places. */
    public static boolean hideAdViews = false;

    public static String privacyUrl = "http://localhost:8080/files/privacy.html";
}
