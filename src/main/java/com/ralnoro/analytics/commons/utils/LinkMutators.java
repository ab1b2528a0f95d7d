package com.ralnoro.analytics.commons.utils;

import com.ralnoro.commons.rest.representations.Link;

import java.util.function.Consumer;

/**
 * Changes applied to a copy of a link, see {@link LinkUtils#copy}.
 */
public final class LinkMutators {
    private LinkMutators() {
    }

    public static Consumer<Link> withUri(String uri) {
        return link -> {
            link.setUri(uri);
            link.setHref(uri);
        };
    }

    public static Consumer<Link> withType(String type) {
        return link -> link.setType(type);
    }

    public static Consumer<Link> withResponseType(String type) {
        return link -> link.setResponseType(type);
    }

    /** A collection answers the application/vnd.sas.collection type with items of the given type. */
    public static Consumer<Link> withCollectionResponseType(String itemType) {
        return link -> {
            link.setResponseType("application/vnd.sas.collection");
            link.setResponseItemType(itemType);
        };
    }
}
