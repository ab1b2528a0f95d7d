package com.ralnoro.analytics.crm.custdata.client;

import java.io.Serializable;

/**
 * What the data pattern manager tells its debug client about one cached
 * Information Map: its URL and whether its XML is cached too.
 */
public class InformationMapDebugData implements Serializable
{
    /** Used to serialize. */
    private static final long serialVersionUID = 1L;

    /** Whether the map's XML is in the XML cache. */
    private final boolean _xmlCached;
    /** The URL of the cached map. */
    private final String _informationMapUrl;

    /**
     * Constructor.
     *
     * @param xmlCached Whether the map's XML is in the XML cache.
     * @param informationMapUrl The URL of the cached map.
     */
    public InformationMapDebugData(boolean xmlCached, String informationMapUrl)
    {
        _xmlCached = xmlCached;
        _informationMapUrl = informationMapUrl;
    }

    public boolean isXmlCached()
    {
        return _xmlCached;
    }

    public String getInformationMapUrl()
    {
        return _informationMapUrl;
    }
}
