package com.ralnoro.commons.rest.links;

import java.net.MalformedURLException;
import java.net.URL;

/** Stand-in for the platform's holder of the application's base URL, which links are built on. */
public final class ApplicationBaseUrl {

    private static volatile String url = "";

    private ApplicationBaseUrl() {
    }

    public static String getUrl() { return url; }

    /** Sets the base URL, which must be a well-formed absolute URL. */
    public static void setUrl(String baseUrl) throws MalformedURLException {
        url = new URL(baseUrl).toString();
    }
}
