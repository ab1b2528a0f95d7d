package com.ralnoro.commons.rest.links;

/** Stand-in for the platform's holder of the application's base URL, which links are built on. */
public final class ApplicationBaseUrl {

    private static volatile String url = "";

    private ApplicationBaseUrl() {
    }

    public static String getUrl() { return url; }

    public static void setUrl(String baseUrl) { url = baseUrl == null ? "" : baseUrl; }
}
