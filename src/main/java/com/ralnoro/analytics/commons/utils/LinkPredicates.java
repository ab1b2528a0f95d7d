package com.ralnoro.analytics.commons.utils;

import com.ralnoro.commons.rest.representations.Link;

import java.util.function.Predicate;

import org.springframework.http.MediaType;

/**
 * Predicates for choosing a link from a list.
 */
public final class LinkPredicates {
    private LinkPredicates() {
    }

    public static Predicate<Link> hasRel(String rel) {
        return link -> link != null && rel != null && rel.equals(link.getRel());
    }

    /** True when the link's request type is compatible with the media type. */
    public static Predicate<Link> acceptsMediaType(String mediaType) {
        return link -> link != null && compatible(link.getType(), mediaType);
    }

    /** True when the link's response type is compatible with the media type. */
    public static Predicate<Link> returnsMediaType(String mediaType) {
        return link -> link != null && compatible(link.getResponseType() != null ? link.getResponseType() : link.getType(), mediaType);
    }

    private static boolean compatible(String type, String mediaType) {
        if (type == null || mediaType == null) {
            return false;
        }
        return baseType(type).equals(baseType(mediaType));
    }

    private static String baseType(String type) {
        String base = MediaType.parseMediaType(type).toString();
        int semicolon = base.indexOf(';');
        base = semicolon >= 0 ? base.substring(0, semicolon) : base;
        int plus = base.indexOf('+');
        return plus >= 0 ? base.substring(0, plus) : base;
    }
}
