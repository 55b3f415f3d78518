/*
 * Static settings shared by the whole retrofit_rx layer; init must run before any request fails,
 * since HttpManager reads its generic error text through the stored application.
 */
package com.base.library.retrofit_rx;

import android.app.Application;

/**
 * Holds the application and the HTTP settings of the retrofit_rx layer: the backend root and the
 * root that replaces "https://maps.google.com/" in geocode requests.
 */
public class RxRetrofitApp {
    private static Application application;
    /**
     * Read once when the class loads, from the system property muslim.server with a local default.
     */
    private static String baseUrl = System.getProperty("muslim.server", "http://127.0.0.1:8765/");
    private static String geocodeUrl;

    /** The debug flag is accepted for the caller; this layer behaves the same either way. */
    public static void init(Application app, boolean debug) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    /** The backend root, ending in "/". */
    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /** Defaults to the backend root. */
    public static String getGeocodeUrl() {
        // Resolved on each call, so it follows later changes to baseUrl until a geocode root is
        // set.
        return geocodeUrl == null ? baseUrl : geocodeUrl;
    }

    public static void setGeocodeUrl(String url) {
        geocodeUrl = url;
    }
}
