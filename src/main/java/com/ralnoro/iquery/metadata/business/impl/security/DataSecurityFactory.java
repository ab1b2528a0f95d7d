package com.ralnoro.iquery.metadata.business.impl.security;

import com.ralnoro.iquery.impl.IQSystemProperties;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.impl.DataSecurityFactoryInterface;
import com.ralnoro.iquery.metadata.business.impl.DataSecurityInterface;
import com.ralnoro.iquery.metadata.impl.SessionContextDependentCache;
import com.ralnoro.iquery.metadata.impl.SessionContextDependentCacheException;
import com.ralnoro.services.session.SessionContextInterface;

import org.apache.log4j.Logger;

/**
 * Data Security Factory.
 * <p>
 * To call this object, user should do the following:
 * <pre>
 * 	DataSecurityFactory.getInstance().newBroker(sessionContext);
 * </pre>
 */
public class DataSecurityFactory implements DataSecurityFactoryInterface 
{

    /**
     * Created during class initialization, before the cache and logger below are set, so the
     * constructor must not use either; the default constructor used here uses neither.
     */
    static DataSecurityFactoryInterface _instance = new DataSecurityFactory();

    
    /**
     * SessionContextDependentCache of cached instances of the cached objects
     */
    private static final SessionContextDependentCache _cachedSessionObjects;

    static
    {
        _cachedSessionObjects = SessionContextDependentCache.getNewInstance();
    }
        
    /**
     * Singleton instance of Logger for this class.
     */
    private static final Logger _logger = Logger.getLogger(DataSecurityFactory.class);
    
    public static DataSecurityFactoryInterface getInstance()
    {
        return _instance;
    }
	
    /**
     * Get a the instance of the data security broker for this session. 
     * 
     * @param session - SessionContext instance
     * @return the instance of the data security broker for this session or 
     *      null if there is no data security broker.
     * @throws MetadataException if any unexpected error detected.
     */
    @Override
    public synchronized DataSecurityInterface newBroker(SessionContextInterface session)
            throws MetadataException
    {
        // A cached broker is returned as is, so IQ.DISABLEHCM is read only when a session has no
        // broker yet.
        Object ret = getCachedSecurityBroker(session);
        if (ret != null)
        {
            return (DataSecurityInterface)ret;    
        }
    		

        _logger.debug("Minting new broker");
        // if here, have to make one 
        DataSecurityInterface broker = null;
        
        // Brokers are tried in a fixed order: the HCM broker unless IQ.DISABLEHCM is set, then the
        // OMA table extension broker, then ERROR_LOADING_BROKER_INFO. Each step runs only when the
        // one before gave null.
        boolean disableHcm = IQSystemProperties.isBooleanPropertyEnabled("IQ.DISABLEHCM");
        
        if (!disableHcm)
        {
            broker = BrokerTypes.HCM_SOLUTION_EVENT_BROKER.newDataSecurityBroker(session);
        }
        if (broker == null)
        {
            // Check for a User Defined Table (OMA) extension
            broker = BrokerTypes.OMA_TABLE_EXTENSION_BROKER.newDataSecurityBroker(session);
        }
                    
        if (broker == null)
        {
            broker = BrokerTypes.ERROR_LOADING_BROKER_INFO.newDataSecurityBroker(session);
        }
        
        // A null broker is not cached, so the next call for the same session runs the whole chain
        // again.
        if (broker != null)
        {
            putCachedSecurityBroker(session, broker);
        }
        
        return broker;
    }
    
    /**
     * Get the data security broker (e.g. HCMSolutionEventBroker) from the cache.
     * @param session SessionContextInterface object
     * @return DataSecurityInterface broker or null.
     */
    private DataSecurityInterface getCachedSecurityBroker(SessionContextInterface session)
    {
        // The key is the same for every broker type, so each session holds at most one broker.
        String cacheKey= DataSecurityInterface.class.getName();        
        SessionContextInterface sessIface = session;
        
        DataSecurityInterface cachedBroker = (DataSecurityInterface)_cachedSessionObjects.get(sessIface, cacheKey);

        if (_logger.isDebugEnabled()) 
        {
        	_logger.debug("using session key=" + sessIface);
		    _logger.debug("    and cache key=" + cacheKey);
		    _logger.debug("cached broker=" + cachedBroker);
        }
        return cachedBroker;
    }
    
    private synchronized void putCachedSecurityBroker(SessionContextInterface session, DataSecurityInterface broker)
    {
        String cacheKey= DataSecurityInterface.class.getName();
        SessionContextInterface sessIface = session;
        if (_logger.isDebugEnabled()) 
        {
            _logger.debug("In putCachedSecurityBroker() ");
            _logger.debug("using session key=" + sessIface);
            _logger.debug("    and cache key=" + cacheKey);
            _logger.debug("caching broker=" + broker);

        }
        
        try
        {
            // Instantiate the listener
            SessionContextDependentCache.SessionContextEndListener sessionContextEndListener = new SessionContextDependentCache.SessionContextEndListener()
            {
                @Override
                public void sessionEnd(SessionContextInterface sessionContext)
                {
                    _logger.debug("In SessionContextEndListener sessionEnd ");
                    try
                    {
                    	_logger.debug("Removed the CachedSessionEndListener and its CachedValueObject.");
                    	_cachedSessionObjects.removeSessionContextEndListener(sessionContext, this, true);      
                    }
                    catch (IllegalStateException e)
                    {
                    	// if here, bail -- shouldn't happen
                    	_logger.debug("Error while destroying session.getUserContext() ", e);
                    }
                }
            };

            
            // If caching fails, the error is only logged at debug level. newBroker still returns
            // the broker, but later calls find nothing cached and build a new one.
            _cachedSessionObjects.put(sessIface, cacheKey, broker, sessionContextEndListener);
        }
        catch (SessionContextDependentCacheException e)
        {
            // if here, bail -- shouldn't happen
        	_logger.debug("could not cache Security Broker", e);
        }
    }
}
