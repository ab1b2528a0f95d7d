/*
 * Generic base for REST resources that expose managed objects either as one item or as a paged
 * collection. Subclasses supply loadOne, loadAll and fromJAXB. getT loads one object and wraps it
 * through createRepresentation, which adds a self link plus any extra links from the addLinks
 * hook. getTs turns optional start and limit values into a window, lets loadAll fill the page and
 * the total count through a LongHolder, then adds pagination links carrying the name and label
 * filters. The four constructor arguments fix the collection name, its URL mapping and the media
 * types used in links.
 */
package com.ralnoro.dcsv.rest;

import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.commons.rest.util.ResourceCollection;
import com.ralnoro.dcsv.rest.dto.DTOFactory;
import com.ralnoro.dcsv.rest.dto.Representation;
import com.ralnoro.dcsv.rest.util.LinkFactory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class ArtifactManager<T extends Representation, R extends ManagedObjectType>
{
    /**
     * Defaults used when the request gives no start or limit: the first page of ten items.
     */
    private static final long START_DEFAULT = 0L;
    private static final long LIMIT_DEFAULT = 10L;
    private static final Logger _logger = Logger.getLogger(ArtifactManager.class);

    private final String _collectionName;
    private final String _collectionMapping;
    private final String _summaryMediaType;
    private final String _selfMediaType;

    /**
     * Mutable long cell through which loadAll reports the total match count alongside the page it
     * returns.
     */
    protected static final class LongHolder
    {
        private long _value;

        public long getValue()
        {
            return _value;
        }

        public void setValue(long value)
        {
            _value = value;
        }
    };

    public ArtifactManager(String collectionName, String collectionMapping,
        String summaryMediaType, String selfMediaType)
    {
        super();
        _collectionName = collectionName;
        _collectionMapping = collectionMapping;
        _summaryMediaType = summaryMediaType;
        _selfMediaType = selfMediaType;
    }

    /**
     * Converts a loaded object to its DTO; createRepresentation attaches the links afterwards.
     */
    protected abstract T fromJAXB(R mo);

    /**
     * A null result makes getT return null as well.
     */
    protected abstract R loadOne(String id) throws Exception;

    /**
     * Receives the half-open window [start, end) computed by getTs and reports the total match
     * count through count, which getTs copies into the collection and its pagination links.
     */
    protected abstract List<T> loadAll(LongHolder count, long start, long end, String name,
        String displayName) throws Exception;

    /**
     * Hooks with empty defaults; subclasses override them to add links beyond the self link and
     * the pagination links.
     */
    protected void addLinks(T t, Links links, Link selfLink)
    {
    }

    protected void addLinks(ResourceCollection<T> c, Links links, Map<String, Object> parameters)
    {
    }

    protected void addCollectionParameters(Map<String, Object> parameters)
    {
    }

    /**
     * Null input yields null. The self link is built from the object's name and added before the
     * addLinks hook runs, so overrides find it already first in links.
     */
    protected T createRepresentation(R mo)
    {
        if(mo == null)
            return null;

        T retVal = fromJAXB(mo);
        Links links = new Links();
        retVal.setLinks(links);

        Link selfLink = buildSelfLink(mo.getName());
        links.add(selfLink);

        addLinks(retVal, links, selfLink);

        if(_logger.isTraceEnabled())
        {
            _logger.trace("Created representation: " + retVal);
        }

        return retVal;
    }

    /**
     * safeString encodes the id as one path segment, so a name with spaces or slashes stays a
     * single segment; a null id stays null.
     */
    protected Link buildSelfLink(String id)
    {
        return LinkFactory.createSelfLink(_collectionMapping, DTOFactory.safeString(id),
            _selfMediaType);
    }

    protected Link buildSelfSummaryLink(String id)
    {
        return LinkFactory.createSelfLink(_collectionMapping, DTOFactory.safeString(id),
            _summaryMediaType);
    }

    /**
     * Only non-null filters are kept, with displayName sent as label; LinkedHashMap keeps name
     * before label and both before hook additions, which fixes the query order in links.
     */
    protected Map<String, Object> getCollectionParameters(String name, String displayName)
    {
        Map<String, Object> retVal = new LinkedHashMap<String, Object>();
        if(name != null)
            retVal.put("name", name);
        if(displayName != null)
            retVal.put("label", displayName);

        addCollectionParameters(retVal);
        return retVal;
    }

    public T getT(String id) throws Exception
    {
        R mo = loadOne(id);
        return createRepresentation(mo);
    }

    public ResourceCollection<T> getTs(Long start, Long limit, String name, String displayName)
        throws Exception
    {
        ResourceCollection<T> retVal = new ResourceCollection<T>();
        retVal.setName(_collectionName);
        retVal.setAccept(_summaryMediaType);

        // Example: start null and limit 25 give the window 0 to 25; start 30 with no limit gives
        // 30 to 40.
        long lStart = start == null ? START_DEFAULT : start;
        long lLimit = (limit == null ? LIMIT_DEFAULT : limit);
        long window_end = lStart + lLimit;
        retVal.setStart(lStart);
        retVal.setLimit((int) lLimit);

        LongHolder count = new LongHolder();
        List<T> items = loadAll(count, lStart, window_end, name, displayName);
        retVal.setItems(items);
        retVal.setCount(count.getValue());

        Links links = new Links();
        retVal.setLinks(links);

        Map<String, Object> collectionParameters = getCollectionParameters(name, displayName);

        // The raw start and limit, which may be null, are passed alongside the defaults instead of
        // the resolved lStart and lLimit.
        LinkFactory.addPaginationLinks(links, collectionParameters, _collectionMapping,
            START_DEFAULT, LIMIT_DEFAULT, start, limit, count.getValue());

        addLinks(retVal, links, collectionParameters);

        if(_logger.isTraceEnabled())
        {
            _logger.trace("Created collection: " + retVal);
        }

        return retVal;
    }

}
