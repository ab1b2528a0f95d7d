package com.ralnoro.risk.common;

import com.ralnoro.commons.rest.links.Link;

/** Stand-in for the platform's earlier risk link helpers (outside code): the same links as com.ralnoro.risk.common.rest.links.LinkUtils makes. */
public final class LinkUtils {

    private LinkUtils() {
    }

    public static Link makeLink(String method, String rel, String uri) {
        return com.ralnoro.risk.common.rest.links.LinkUtils.makeLink(method, rel, uri);
    }

    public static Link makeLink(String method, String rel, String uri, String type) {
        return com.ralnoro.risk.common.rest.links.LinkUtils.makeLink(method, rel, uri, type);
    }

    public static Link makeLink(String method, String rel, String uri, String type, String itemType) {
        return com.ralnoro.risk.common.rest.links.LinkUtils.makeLink(method, rel, uri, type, itemType);
    }

    public static Link makeLink(String method, String rel, String uri, String type, String itemType, String responseType) {
        return com.ralnoro.risk.common.rest.links.LinkUtils.makeLink(method, rel, uri, type, itemType, responseType);
    }

    public static Link makeLink(String method, String rel, String uri, String type, String itemType, String responseType, String responseItemType) {
        return com.ralnoro.risk.common.rest.links.LinkUtils.makeLink(method, rel, uri, type, itemType, responseType, responseItemType);
    }
}
