package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.datapattern.cache.InformationMapListener;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.ci.services.common.cache.CISharedCache;

import java.util.Map;

/**
 * Holds the Information Map consolidated metadata as a compressed string of
 * XML. This manager only reads/writes strings to the internal map and does not 
 * modify or interpret the XML, only compress.
 */
public class MAInformationMapXMLCache {
    /**
     * The single instance comes from WebAppContext rather than from this class.
     */
    public static MAInformationMapXMLCache getInstance() {
        return WebAppContext.getInformationMapXMLCache();
    }
    
    /**
     * A non-null value on the current thread makes put skip removals.
     */
    private static final ThreadLocal<Boolean> ignoreRemove = new ThreadLocal<Boolean>();

    /** Information map URL to compressed XML string value */
    private final Map<String, CompressedCache<String>> _cachedXML;
    
    /**
     * Entries live in the shared distributed cache through its map view, not in this object.
     */
    MAInformationMapXMLCache(CISharedCache distributedCache) {
    	_cachedXML = distributedCache.asMap();
    	distributedCache.addListener(new InformationMapListener());
    }

    synchronized void put(String infoMapURL, String xml) throws ApplicationException {
        // URLs are sanitized on put, get and contains alike, so every form of a URL that sanitizes
        // to the same key shares one entry.
        infoMapURL = MAUtil.sanitizeInformationMapURL(infoMapURL);
        CompressedCache<String> newCachedValue = null == xml ? null : new CompressedCache<String>(xml);
        // A null xml means removal. Removal is skipped while this thread has set the ignore flag.
        if (null == newCachedValue) {
            if (!isIgnoreXMLCacheClear()) {
            	_cachedXML.remove(infoMapURL);
            }
        } else {
        	_cachedXML.put(infoMapURL, newCachedValue);
        }
    }
    
    public void remove(String infoMapURL) throws ApplicationException {
        put(infoMapURL, null);
    }

    public synchronized String get(String infoMapURL) throws ApplicationException {
        CompressedCache<String> value = _cachedXML.get(MAUtil.sanitizeInformationMapURL(infoMapURL));
        return (null == value) ? null : value.getCachedObject();
    }

    public synchronized boolean contains(String infoMapURL) throws ApplicationException {
        return _cachedXML.containsKey(MAUtil.sanitizeInformationMapURL(infoMapURL));
    }
    
    /**
     * Used by the InformationMapListener to tell that thread that execution has
     * originated from the listener, or not.
     * @param value <tt>true</tt> to ignore, <tt>false</tt> to include as normal.
     */
    public static void setIgnoreXMLCacheClear(boolean value) {
    	if (value) {
    		ignoreRemove.set(true);
    	} else {
    	    // The value is cleared rather than set to false, because any non-null value counts as
    	    // ignore.
    	    ignoreRemove.remove();
    	}
    }

    private boolean isIgnoreXMLCacheClear() {
            return null != ignoreRemove.get();
    }
}
