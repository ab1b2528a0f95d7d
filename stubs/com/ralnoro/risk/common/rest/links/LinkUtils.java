package com.ralnoro.risk.common.rest.links;

import com.ralnoro.commons.rest.links.Link;

import java.util.List;

/**
 * Stand-in for the platform's risk REST link helpers (outside code): links made from a method, a
 * relation, a URI and media types, and links found in a list by their relation and media types (a
 * null or empty media type matches any).
 */
public final class LinkUtils {

    private LinkUtils() {
    }

    public static Link makeLink(String method, String rel, String uri) {
        return makeLink(method, rel, uri, null, null, null, null);
    }

    public static Link makeLink(String method, String rel, String uri, String type) {
        return makeLink(method, rel, uri, type, null, null, null);
    }

    public static Link makeLink(String method, String rel, String uri, String type, String itemType) {
        return makeLink(method, rel, uri, type, itemType, null, null);
    }

    public static Link makeLink(String method, String rel, String uri, String type, String itemType, String responseType) {
        return makeLink(method, rel, uri, type, itemType, responseType, null);
    }

    public static Link makeLink(String method, String rel, String uri, String type, Object itemType, String responseType, String responseItemType) {
        Link link = new Link(method, rel, uri, empty(type) ? null : type);
        link.setUri(uri);
        link.setItemType(itemType == null || empty(itemType.toString()) ? null : itemType.toString());
        link.setResponseType(empty(responseType) ? null : responseType);
        link.setResponseItemType(empty(responseItemType) ? null : responseItemType);
        return link;
    }

    public static Link findLink(List<Link> links, String rel) {
        return findLink(links, rel, null, null, null, null);
    }

    public static Link findLink(List<Link> links, String rel, String type) {
        return findLink(links, rel, type, null, null, null);
    }

    public static Link findLink(List<Link> links, String rel, String type, String itemType) {
        return findLink(links, rel, type, itemType, null, null);
    }

    public static Link findLink(List<Link> links, String rel, Object type, Object itemType, String responseType) {
        return findLink(links, rel, type, itemType, responseType, null);
    }

    /** The link of that relation and media types; an IllegalStateException when there is none. */
    public static Link findLink(List<Link> links, String rel, Object type, Object itemType, Object responseType, Object responseItemType) {
        Link link = findOptionalLink(links, rel, type, itemType, responseType, responseItemType);
        if (link == null) {
            throw new IllegalStateException("No link " + rel);
        }
        return link;
    }

    /** The link of that relation and media types, or null. */
    public static Link findOptionalLink(List<Link> links, String rel, Object type, Object itemType, Object responseType, Object responseItemType) {
        if (links == null) {
            return null;
        }
        for (Link link : links) {
            if (rel.equals(link.getRel()) && matches(type, link.getType()) && matches(itemType, link.getItemType())
                    && matches(responseType, link.getResponseType()) && matches(responseItemType, link.getResponseItemType())) {
                return link;
            }
        }
        return null;
    }

    /** The URI of a resource below the given one, with a query string when one is given. */
    public static String makeRelativeUri(String baseUri, String path, Object query) {
        StringBuilder uri = new StringBuilder(baseUri == null ? "" : baseUri);
        if (!empty(path)) {
            if (uri.length() == 0 || uri.charAt(uri.length() - 1) != '/') {
                uri.append('/');
            }
            uri.append(path);
        }
        if (query != null && !empty(query.toString())) {
            String q = query.toString();
            uri.append(q.startsWith("?") ? "" : "?").append(q);
        }
        return uri.toString();
    }

    private static boolean matches(Object wanted, String actual) {
        return wanted == null || empty(wanted.toString()) || wanted.toString().equals(actual);
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }
}
