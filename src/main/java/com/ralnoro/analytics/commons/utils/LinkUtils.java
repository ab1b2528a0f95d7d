/*
 * Helpers for the Link representation: findByRel picks the first link with a matching rel in
 * iteration order, copy clones a link and then applies mutators such as those in LinkMutators, and
 * createGetLink makes a GET link.
 */
package com.ralnoro.analytics.commons.utils;

import com.ralnoro.commons.rest.representations.Link;

import java.util.Collection;
import java.util.Optional;
import java.util.function.Consumer;

/**
 * Finding, copying and making links.
 */
public final class LinkUtils {
    private LinkUtils() {
    }

    public static Optional<Link> findByRel(Collection<Link> links, String rel) {
        // A null collection and a null rel both give an empty result, because hasRel rejects a
        // null rel and null links.
        if (links == null) {
            return Optional.empty();
        }
        return links.stream().filter(LinkPredicates.hasRel(rel)).findFirst();
    }

    @SafeVarargs
    public static Link copy(Link link, Consumer<Link>... mutators) {
        Link copy = new Link();
        copy.setMethod(link.getMethod());
        copy.setRel(link.getRel());
        copy.setHref(link.getHref());
        copy.setUri(link.getUri());
        copy.setTitle(link.getTitle());
        copy.setType(link.getType());
        copy.setItemType(link.getItemType());
        copy.setResponseType(link.getResponseType());
        copy.setResponseItemType(link.getResponseItemType());
        // Mutators run in the order given and after all nine fields are copied, so a later mutator
        // overrides an earlier one.
        for (Consumer<Link> mutator : mutators) {
            mutator.accept(copy);
        }
        return copy;
    }

    public static Link createGetLink(String uri, String rel, String type, String title) {
        Link link = new Link("GET", rel, uri);
        link.setType(type);
        link.setTitle(title);
        return link;
    }
}
