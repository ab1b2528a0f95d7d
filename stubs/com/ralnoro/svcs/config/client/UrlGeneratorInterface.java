package com.ralnoro.svcs.config.client;

/** Stand-in for the platform's UrlGeneratorInterface: the generator of the deployed applications URLs. */
public interface UrlGeneratorInterface {
    String getRootInternalUrl(String applicationName);

    // ---- members used by the model-management parts
    default <T> T generateUrl(java.lang.String applicationName, java.lang.String path, java.lang.String query) { return null; }
    // ---- members used by the asset management parts
    /** The root URL of the application as users outside reach it. */
    default String getRootExternalUrl(String applicationName) { throw new UnsupportedOperationException("getRootExternalUrl"); }
    // ---- members used by the CRM core
    /** The internal URL of a path and query of the application. */
    default String generateInternalUrl(String applicationName, String path, String query) { return getRootInternalUrl(applicationName) + path + (query == null || query.isEmpty() ? "" : "?" + query); }
    // ---- members used by the CRM web application's time-out and the CRM core's web utilities
    /** The external URL of a path and query of the application. */
    default String generateExternalUrl(String applicationName, String path, String query) { return getRootExternalUrl(applicationName) + path + (query == null || query.isEmpty() ? "" : "?" + query); }
}
