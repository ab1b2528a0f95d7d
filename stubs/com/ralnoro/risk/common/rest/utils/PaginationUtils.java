package com.ralnoro.risk.common.rest.utils;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.util.ResourceCollection;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.MediaType;

/**
 * Stand-in for the platform's risk REST paging helper (outside code): the page of the items from
 * start that holds at most limit of them, as a collection with its count and its self, prev, next
 * and first links.
 */
public final class PaginationUtils {

    private PaginationUtils() {
    }

    public static <T> ResourceCollection<T> buildCollection(List<T> items, String uri, String name, MediaType itemType, int start, int limit) {
        int from = Math.max(0, Math.min(start, items.size()));
        int to = limit < 0 ? items.size() : Math.min(items.size(), from + limit);
        List<T> page = new ArrayList<T>(items.subList(from, to));
        String separator = uri.contains("?") ? "&" : "?";
        List<Link> links = new ArrayList<Link>();
        links.add(link("self", uri + separator + "start=" + from + "&limit=" + limit, itemType));
        links.add(link("first", uri + separator + "start=0&limit=" + limit, itemType));
        if (from > 0) {
            links.add(link("prev", uri + separator + "start=" + Math.max(0, from - limit) + "&limit=" + limit, itemType));
        }
        if (to < items.size()) {
            links.add(link("next", uri + separator + "start=" + to + "&limit=" + limit, itemType));
        }
        return new ResourceCollection<T>(page, Long.valueOf(from), Integer.valueOf(limit), Long.valueOf(items.size()), links, itemType.toString(), name);
    }

    private static Link link(String rel, String uri, MediaType itemType) {
        Link link = new Link("GET", rel, uri, "application/vnd.sas.collection+json");
        link.setUri(uri);
        link.setItemType(itemType.toString());
        return link;
    }
}
