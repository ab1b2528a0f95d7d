package com.ralnoro.analytics.crm.security.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SessionListItemDO;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.util.List;
import java.util.Map;

public class MASessionHelper {
    /**
     * When the system property "MASession" equals "test", this returns a new stub session that is
     * built without any server. Otherwise the SID is looked up in the session cache. Each test
     * call builds a fresh stub, so attributes set on one stub do not carry over to the next.
     */
    public static MASessionInterface getMASession(SID sid) throws ApplicationException
    {
        // if this method is being used for unit tests, just return the 
        // minimum needed instead of going to the actual server.
        if (System.getProperty( "MASession", "prod").equals( "test"))
        {
            MASession tempSession = new MASession( null, new MAUser( "maJunit", ""), null);
            BusinessContextDO bctxDo = new BusinessContextDO( "jnuit", "no imap");
            bctxDo.setCode( 1);
            bctxDo.setId( "007");
            tempSession.setBusinessContext( bctxDo);
            return tempSession;
        }
        return MASessionCache.getInstance().getSession( sid);
    }

    public static SessionContextInterface getSessionContext(SID sid) throws ApplicationException
    {
        return getMASession( sid).getSessionContext();
    }


    public static MAUser getMAUser(SID sid) throws ApplicationException
    {
        return MASessionCache.getInstance().getMAUser( sid);
    }


    /**
     * @return the id of the current business context, or null if the session has no business context
     * @throws ApplicationException 
     */
    public static String getCurrentBusinessContextId(SID sid) throws ApplicationException
    {
        BusinessContextDO bctxDo = MASessionCache.getInstance().getSession(sid).getBusinessContext();
        return ( bctxDo == null) ? null : bctxDo.getId();
    }


    public static UserContextInterface getProxyUser() throws ApplicationException
    {
        return MASessionCache.getInstance().getProxyUser();
    }


    public static String getOMRUser()
    {
        return MASessionCache.getInstance().getOMRUser();
    }

    public static String getOMRPassword()
    {
        return MASessionCache.getInstance().getOMRPassword();
    }

    /**
     * Get a List of all MASession instances that are behind the supplied Business Context
     *
     * @param bctxName name of the Business Context
     * @throws ApplicationException 
     */
    public static List sessionsWithBusinessContext(String bctxName) throws ApplicationException
    {
        return MASessionCache.getInstance().sessionsWithBusinessContext( bctxName);
    }

    /**
     * Get a List of all MASession instances that are connected to the supplied Information Map URL
     *
     * @param informationMapUrl name of the information map
     * @throws ApplicationException 
     */
    public static List sessionsWithInformationMapUrl(String informationMapUrl) throws ApplicationException
    {
        return MASessionCache.getInstance().sessionsWithInformationMapUrl( informationMapUrl);
    }

    @SuppressWarnings("rawtypes")
	public static List allSessions() throws ApplicationException
    {
        return MASessionCache.getInstance().allSessions();
    }
    
    public static List<SID> allSessionIds() throws ApplicationException
    {
    	return MASessionCache.getInstance().allSessionIds();
    }

    public static void incrementCounter(SID sid) throws ApplicationException
    {
        MASessionCache.getInstance().incrementCounter( sid);
    }

    public static void decrementCounter(SID sid) throws ApplicationException
    {
        MASessionCache.getInstance().decrementCounter( sid);
    }

    /**
     * Whether a closed flow's tables are freed asynchronously: true unless the system property
     * com.ralnoro.analytics.crm.security.ejb.MASessionHelper.tableCleanUpAsync says otherwise.
     */
    public static boolean isTableCleanUpAsync()
    {
        String property = System.getProperty("com.ralnoro.analytics.crm.security.ejb.MASessionHelper.tableCleanUpAsync");
        return property == null || Boolean.valueOf(property);
    }

    public static void terminate(SID sid) throws ApplicationException
    {
        MASessionCache.getInstance().terminate( sid);
    }

    /**
     * The client type is read from a cloned entry of the distributed session cache, not from the
     * local session.
     */
    public static boolean isClientListner(SID sid) throws ApplicationException
    {
    	SessionListItemDO session = MASessionHelper.getDistributedSession(sid);
        if (session == null) return false;
        int clientType = session.getClientType();
        // listener and localhost listener client types
        return (clientType == 1
        		|| clientType == 10);
    }

    /**
     * Is the SID in the session list?
     *
     */
    public static boolean sessionExists(SID sid) throws ApplicationException
    {
        return MASessionCache.getInstance().sessionExists( sid);
    }

    /**
     * Is the SID considered alive?
     *
     */
    public static boolean sessionAlive(SID sid) throws ApplicationException
    {
        return MASessionCache.getInstance().sessionAlive( sid);
    }


    /**
     * Get the reporting lib ref for the current business context.
     *
     * @param sid
     * @return null if sid is null, library reference for the business context
     * @throws ApplicationException 
     */
    public static String getReportingLibRef(SID sid) throws ApplicationException
    {
        // A null SID returns null without touching the cache. A session with no business context
        // also yields null.
        String repLibRef = null;
        if (sid != null)
        {
            BusinessContextDO bctxDo = MASessionCache.getInstance().getSession(sid).getBusinessContext();
            if (bctxDo != null)
                repLibRef = bctxDo.getReportingLibref();
        }
        return repLibRef;
    }


    /**
     * True if publish action is available
     * 
     * @param sid
     * @throws ApplicationException 
     */
    public static boolean isPublishAvailable(SID sid) throws ApplicationException
    {
        // A null library reference and an empty one both count as unavailable.
        String reportingLibRef = MASessionHelper.getReportingLibRef( sid);
        return (reportingLibRef != null) && (reportingLibRef.length() > 0);
    }

    public static void auditAndTouchSessions() throws ApplicationException
    {
        MASessionCache.getInstance().auditAndTouchSessions();
    }
    
	/**
	 * Looking for the user name from the distributed session list
	 * 
	 * @param targetSid
	 * @param loginId
	 * @param displayName
	 * @throws ApplicationException
	 */
	public static String findUserName(SID targetSid, String loginId, String displayName) throws ApplicationException {
        
		// An entry whose SID equals targetSid wins at once, even if its login name is blank.
		// Otherwise the first entry whose display name matches and whose login name is not blank
		// is used, in the map's iteration order. With a null targetSid nothing is searched, even
		// when displayName is given.
		Map<String, SessionListItemDO> sessionMap = getDistributedSessionCache();
        
        if (null != sessionMap && null != targetSid) {
        	for(SessionListItemDO slid : sessionMap.values()) {
        		if (null == slid) continue;
        		// OMRUserName is the login name, userName is the display name.
        		if (null != targetSid && targetSid.equals(slid.getSid())) {
        			return slid.getOmrUserName();
        		
        		} else if (null != displayName && displayName.equals(slid.getUserName()) 
        				&& !MAUtil.isStringAllBlank(slid.getOmrUserName())) {
        			return slid.getOmrUserName();
        		}
        	}
        }       
		
		return null;
	}

	public static MASessionLogInfo getLogInformation(SID sid) {
		return MASessionCache.getLogInformation(sid);
	}

	public static void addLogInformation(MASessionInterface session) {
		MASessionCache.addLogInformation(session);
	}
	
	/**
 	 * @return the distributed session cache as a map
	 */
	public static Map<String, SessionListItemDO> getDistributedSessionCache() {
        return WebAppContext.getDistributedSessionCache().asMap();
    }
	
	/**
	 * The update runs on the asynchronous executor, so this returns before the distributed entry
	 * is refreshed.
	 */
	public static void asyncUpdateCacheStatus(final SID sid) {
		WebAppContext.getAsynchronousExecutor().execute(
			new Runnable() {
				@Override
				public void run() {
					WebAppContext.getSecurityManagerBean().updateDistributedSession(sid);
				}
		});		
	}
	
	/**
	 * This matches on the SID held in each entry rather than looking up a map key. A null SID or
	 * no match gives null.
	 */
	public static SessionListItemDO getDistributedSession(SID sid) throws ApplicationException {
		if(null == sid) return null;
		
		Map<String, SessionListItemDO> map = getDistributedSessionCache();
		if(null != map) {
			for (SessionListItemDO slido : map.values()) {
				if (null == slido) continue;
				
				if (sid.equals(slido.getSid())) {
					try {
						// A clone is returned so callers can change it without altering the cached
						// entry.
						return (SessionListItemDO) slido.clone();
					} catch (CloneNotSupportedException e) {
						// A clone failure is reported as a CodingException rather than an
						// application error.
						throw new CodingException(e);
					}
				}
			}
		}
		return null;
	}
}
