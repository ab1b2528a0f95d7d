package com.ralnoro.svcs.config.client;

/** Stand-in for the platform's UrlGeneratorInterface: the generator of the deployed applications URLs. */
public interface UrlGeneratorInterface {
    String getRootInternalUrl(String applicationName);
}
