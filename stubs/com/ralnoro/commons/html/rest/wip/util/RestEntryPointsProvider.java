package com.ralnoro.commons.html.rest.wip.util;

import com.ralnoro.commons.rest.links.Links;

import javax.servlet.http.HttpServletRequest;

/** Stand-in for the platform's provider of a REST service's entry-point links (outside code). */
public interface RestEntryPointsProvider {

    /** Whether the provider is the application's own or a library's. */
    enum Type {
        APP, LIB
    }

    void populateEntryPoints(Links links, HttpServletRequest request);

    Type getType();
}
