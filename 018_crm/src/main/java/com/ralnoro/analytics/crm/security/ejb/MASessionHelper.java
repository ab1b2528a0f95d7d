/*
 * Static entry points that forward session lookups, user and repository credentials, session lists
 * and per-session activity counters to the MASessionCache singleton. System properties change two
 * paths: "MASession" selects a test session in getMASession, and the async-cleanup key decides
 * whether the counter calls reach the cache at all. Reporting-libref and publish checks are built
 * on top of the session's business context.
 */
package com.ralnoro.analytics.crm.security.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.util.List;

public class MASessionHelper {
   
   private final static String TABLE_CLEANUP_ASYNC_KEY = "com.ralnoro.analytics.crm.security.ejb.MASessionHelper.tableCleanUpAsync";
   
   /**
    * Returns the MASessionInterface object cached for the given SID. When the
    * system property "MASession" is "test", a new test session is returned instead.
    * @param sid - The SID of the User Session to retrieve the MASessionInterface object from 
    * cache for 
    * @return The MASessionInterface Object associated to the passed in SID
    * @throws ApplicationException
    */
   public static MASessionInterface getMASession(SID sid) throws ApplicationException {
      
      // The property defaults to "prod", and only the exact value "test" selects the test branch.
      // That branch builds a new session on every call with a null session context, so
      // getSessionContext then returns null and state set on one returned session is not seen by
      // the next call.
      String junitMASession = System.getProperty("MASession", "prod") ;
      if (junitMASession.equals("test")){
    	  MASession session = new MASession (null,  new MAUser("maJunit", ""), null);
          BusinessContextDO bc  = new BusinessContextDO("jnuit", "no imap");
          bc.setCode(1);
          bc.setId("007");
          session.setBusinessContext( bc );
    	  return session;
      }else{
    	  return MASessionCache.getInstance().getSession(sid);
      }
   }
   
   
   public static SessionContextInterface getSessionContext(SID sid) throws ApplicationException{
      
      return getMASession(sid).getSessionContext();
      
   }
   
   
   public static MAUser getMAUser(SID sid) throws ApplicationException{
      
      // This reads the cache directly, so the "MASession" test property has no effect here.
      return MASessionCache.getInstance().getMAUser(sid);
      
   }
   
   
   public static String getCurrentBusinessContextId(SID sid) throws ApplicationException{
      // Like getMAUser, this skips the test branch of getMASession. A null business context gives
      // null instead of an id.
      BusinessContextDO context = MASessionCache.getInstance().getSession(sid).getBusinessContext();
      if(context == null)
         return null;
      else
         return context.getId();
   }
   
   
   public static UserContextInterface getProxyUser() throws ApplicationException{
      
      return MASessionCache.getInstance().getProxyUser();
   }
   
   public static String getOMRUser() {
      
      return MASessionCache.getInstance().getOMRUser();
   }
   
   
   public static String getOMRPassword() {
      
      return MASessionCache.getInstance().getOMRPassword();
   }
   
   public static List sessionsWithBusinessContext(String bctxName) throws ApplicationException{
      
      return MASessionCache.getInstance().sessionsWithBusinessContext(bctxName);
      
   }
   
   
   public static List sessionsWithInformationMapUrl(String informationMapUrl) throws ApplicationException{
      
      
      return MASessionCache.getInstance().sessionsWithInformationMapUrl(informationMapUrl);
   }
   
   
   public static List allSessions() throws ApplicationException {
      
      return MASessionCache.getInstance().allSessions();
   }
   
   public static void incrementCounter( SID sid )
   throws ApplicationException {
   	// When async table cleanup is off, incrementCounter and decrementCounter both do nothing, so
   	// the session counters are never moved.
   	if (isTableCleanUpAsync()) {
	      MASessionCache.getInstance().incrementCounter( sid );
   	}
   }
   
   public static void decrementCounter( SID sid )
   throws ApplicationException {
   	if (isTableCleanUpAsync()) {
   		MASessionCache session = MASessionCache.getInstance();
   		session.decrementCounter( sid );
   	}
   }
   
   public static boolean isTableCleanUpAsync(){
   	// An absent property means true. Boolean.valueOf is true only for "true" in any case, so
   	// "TRUE" enables it while "yes" or "1" turns it off.
   	String property = System.getProperty(TABLE_CLEANUP_ASYNC_KEY);
   	boolean useAsync = true;
   	if (property != null) {
   		useAsync = Boolean.valueOf(property);
   	}
   	return useAsync;
   }
   
   public static boolean isClientListner( SID sid )
   throws ApplicationException {
   	int clientType = getMAUser( sid ).getClientType();
   	// Only client types 1 and 10 count as listeners.
   	return clientType == 1 || clientType == 10;
   }
   
   public static boolean sessionExists(SID sid) throws ApplicationException {
   	return MASessionCache.getInstance().sessionExists(sid);
   }
   
   public static String getReportingLibRef(SID sid) throws ApplicationException {
	   String repLibRef = null;
	   // A null sid returns null without touching the cache.
	   if (sid != null) {
	      BusinessContextDO context = MASessionCache.getInstance().getSession(sid).getBusinessContext();
	      if(context != null)
	      {
	    	  repLibRef = context.getReportingLibref();
	      }
	   }
	   return repLibRef;
   }
   
   public static boolean isPublishAvailable(SID sid) throws ApplicationException {
	   String reportingLibRef = getReportingLibRef(sid);
	   // An empty libref counts as unavailable, as does a null one.
	   return (reportingLibRef != null && reportingLibRef.length() > 0);
   }
   
   /**
    * Audits and touches the cached sessions; intended to be called on a regular
    * timed basis.
    * 
    * @throws ApplicationException
    */
   public static void auditAndTouchSessions() throws ApplicationException {
      // AuditActiveSessions calls this on its five-minute audit interval.
      MASessionCache.getInstance().auditAndTouchSessions();
   }

}
