package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.InformationMap;

/**
 * Provides shared code for information map pool implementations
 *
 */
public abstract class InformationMapPoolBase implements InformationMapPoolInterface {

    /**
     * Shared advice for libname statements
     */
    protected static final LibnameStatementAdvice libnameStatementAdvice = new LibnameStatementAdvice();

    protected SID _sid;
    
    protected Log _log = null;
    
    /** 
     * MA session, created lazily
     */
    protected MASessionInterface _maSession = null;
    
    /** 
     * The query metadata service, created lazily
     */
    protected IntelligentQueryMetadataServiceInterface _iqService = null;
    
    /** 
     * Information map URL
     */
    protected final String _infoMapURL; 
    
    /**
     * Whether or not caching is used
     */
    private final boolean _useCache;
    
    /**
     *
     * @param sid session ID 
     * @param infoMapURL Information Map URL
     * @param useCache if true, use the cache
     */
    InformationMapPoolBase( SID sid,
                            String infoMapURL,
                            boolean useCache ) {
        _sid = sid;
        _infoMapURL = infoMapURL;
        _useCache = useCache;
        // The logger is named after InformationMapPool, so every subclass logs under that one
        // category.
        if (_log==null) {
            LoggingService ls = LoggingService.getInstance();
            String className = InformationMapPool.class.getName();
            _log = ls.getLog(_sid, className);
        }
    }
    
    public final void releaseInformationMap(Object resourceId, InformationMap infoMap)
        throws ApplicationException {

        // The one-argument form always passes true as the third argument.
        releaseInformationMap( resourceId, infoMap, true );
    }

    public final InformationMap acquireInformationMap(Object resourceId) throws ApplicationException {
        return acquireInformationMap( resourceId, true );
    }

    boolean isUseCache() {
        return _useCache;
    }
    
    synchronized MASessionInterface getMASession() throws ApplicationException {
        if( null == _maSession ) {
            // Fetched on first use and reused afterward.
            _maSession = MASessionHelper.getMASession(_sid);
        }
        return _maSession;
    }

    /**
     * Synchronized so each pool creates at most one metadata service.
     */
    synchronized IntelligentQueryMetadataServiceInterface getIQService() throws MetadataException {
        if( null == _iqService ) {
            _iqService = IntelligentQueryMetadataServiceFactory.newService();
        }
        return _iqService;
    }

    public String getInformationMapURL() {
        return _infoMapURL;
    }

    /**
     * Acquire the infomap context given an info map. If none exists, one will be created, registered as a listener and returned.
     * @param infoMap inputs
     * @return context, or null if the info map is null
     * @throws ApplicationException
     */
    public CIInformationMapContext acquireInfoMapContext( InformationMap infoMap ) throws ApplicationException {
        if( null == infoMap ) {
            // A null map yields a null context and registers no listener.
            return null;
        }
        
        CIInformationMapContext context = null;
        // Locking on the map makes lookup, creation and listener registration one step. Two
        // threads can't each create and register a context for the same map.
        synchronized (infoMap) {
            context = CIInformationMapContext.getContext( infoMap );
            if( null == context ) {
                context = new CIInformationMapContext( _sid, infoMap, getInformationMapURL() );
                infoMap.addListener( context );
            }
        }
        return context;
    }
}
