package com.ralnoro.dcsv.rest.util;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;

import java.util.Map;

import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Makes the links of the decision services' REST resources: a resource's own link and the
 * pages of a collection.
 */
public final class LinkFactory
{
    private static volatile String _baseUrl = "";

    private LinkFactory()
    {
    }

    /**
     * The URL that the links of the resources made from now on start with.
     */
    public static void setBaseUrl(String baseUrl)
    {
        _baseUrl = baseUrl == null ? "" : baseUrl;
    }

    /**
     * A link of the method and relation to the resource at the path below the base URL.
     */
    public static Link create(RequestMethod method, String rel, String uri, String mediaType)
    {
        Link retVal = new Link(method.name(), rel, _baseUrl + uri, mediaType);
        retVal.setUri(uri);
        return retVal;
    }

    /**
     * A link to the child resource of the name below a resource's link: its relation is the
     * child's name for a GET, the method's name joined to it otherwise (e.g. "updateActive" for a
     * PUT of "active").
     */
    public static Link createChildLink(Link parent, String child, RequestMethod method, String mediaType)
    {
        String rel = method == RequestMethod.GET ? child
            : (method == RequestMethod.PUT ? "update" : method.name().toLowerCase()) + Character.toUpperCase(child.charAt(0)) + child.substring(1);
        Link retVal = new Link(method.name(), rel, parent.getHref() + "/" + child, mediaType);
        retVal.setUri(parent.getUri() + "/" + child);
        return retVal;
    }

    /**
     * The link of one resource of a collection: GET of the collection's path and the id.
     */
    public static Link createSelfLink(String collectionMapping, String id, String mediaType)
    {
        String uri = collectionMapping + "/" + id;
        Link retVal = new Link("GET", "self", _baseUrl + uri, mediaType);
        retVal.setUri(uri);
        return retVal;
    }

    /**
     * Adds the links of a collection's pages: self, and first, prev, next and last where the
     * window of start and limit (their defaults where not given) has such a page among count
     * items. The collection's parameters go into each link's query.
     */
    public static void addPaginationLinks(Links links, Map<String, Object> parameters,
        String collectionMapping, long startDefault, long limitDefault, Long start, Long limit,
        long count)
    {
        long lStart = (start == null ? startDefault : start);
        long lLimit = (limit == null ? limitDefault : limit);
        links.add(createPageLink("self", collectionMapping, parameters, lStart, lLimit));
        if (lLimit <= 0)
            return;
        if (lStart > 0)
        {
            links.add(createPageLink("first", collectionMapping, parameters, 0, lLimit));
            links.add(createPageLink("prev", collectionMapping, parameters, Math.max(0, lStart - lLimit), lLimit));
        }
        if (lStart + lLimit < count)
        {
            links.add(createPageLink("next", collectionMapping, parameters, lStart + lLimit, lLimit));
            links.add(createPageLink("last", collectionMapping, parameters, ((count - 1) / lLimit) * lLimit, lLimit));
        }
    }

    private static Link createPageLink(String rel, String collectionMapping,
        Map<String, Object> parameters, long start, long limit)
    {
        StringBuilder uri = new StringBuilder(collectionMapping);
        uri.append("?start=").append(start).append("&limit=").append(limit);
        for (Map.Entry<String, Object> curEntry : parameters.entrySet())
        {
            uri.append('&').append(curEntry.getKey()).append('=').append(curEntry.getValue());
        }
        Link retVal = new Link("GET", rel, _baseUrl + uri, "application/vnd.sas.collection");
        retVal.setUri(uri.toString());
        return retVal;
    }
}
