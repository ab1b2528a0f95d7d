/* Stand-in for the platform's com.ralnoro.commons.rest.util (outside code, not available): called members only. */
package com.ralnoro.commons.rest.util;

import com.ralnoro.commons.rest.representations.Link;

import org.springframework.http.HttpMethod;

/** Builds a Link. */
public final class LinkBuilder {
    private final Link link = new Link();

    private LinkBuilder(String uri, HttpMethod method, String rel) {
        link.setUri(uri);
        link.setHref(uri);
        link.setMethod(method.name());
        link.setRel(rel);
    }

    public static LinkBuilder builder(String uri, HttpMethod method, String rel) {
        return new LinkBuilder(uri, method, rel);
    }

    public LinkBuilder type(String type) { link.setType(type); return this; }
    public LinkBuilder responseType(String type) { link.setResponseType(type); return this; }
    public LinkBuilder itemType(String type) { link.setItemType(type); return this; }
    public LinkBuilder responseItemType(String type) { link.setResponseItemType(type); return this; }
    public LinkBuilder title(String title) { link.setTitle(title); return this; }
    public Link create() { return link; }
}
