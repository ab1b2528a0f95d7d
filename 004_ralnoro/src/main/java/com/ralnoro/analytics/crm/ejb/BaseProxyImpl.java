/*
 * Serves as the shared base for proxy classes that front per-user campaign, flow and
 * campaign-group objects. Per-session state lives in a static map of SessionHolder objects keyed
 * by the shared security key of the calling thread, so instances can reach it without holding it.
 * A caller's first getMAUser logs the user in through the security manager and caches a new
 * holder; getSessionHolder later finds it through the Spring security context or the
 * ServiceContext key, and finalCleanup drops it. Asynchronous work is wrapped in WrappedRunnable
 * and handed to a DelegatingRunnableQueue, either a fresh one or one registered by id in the
 * holder's DRQ map, and the caller gets back a token carrying the result handler's id. Many
 * failures are funnelled through handleException, which logs them and throws a CIException with a
 * localized header, while a static JMS listener reacts to object events for cached sessions and to
 * calc item refreshes raised by other cluster nodes.
 */
package com.ralnoro.analytics.crm.ejb;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.DefinitionDO;
import com.ralnoro.analytics.crm.cm.ejb.util.AsyncResultHandler;
import com.ralnoro.analytics.crm.cm.ejb.util.CallableAdapter;
import com.ralnoro.analytics.crm.cm.ejb.util.CallableWithInstance;
import com.ralnoro.analytics.crm.cm.ejb.util.RunnableAdapter;
import com.ralnoro.analytics.crm.cm.ejb.util.WrappedRunnable;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.TestBatchJobDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseResultsDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.performance.monitoring.JMSPerformanceMonitoringHelper;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.security.ejb.MASessionCache;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.AsyncProxyTokenVO;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.messaging.CIJMSConsumer;
import com.ralnoro.ci.services.common.messaging.FilterHelper;
import com.ralnoro.ci.services.common.services.asynchronous.DelegatingRunnableQueue;
import com.ralnoro.ci.services.common.services.asynchronous.SessionCountingRunnableQueue;
import com.ralnoro.ci.services.common.session.UniqueClientIDHolder;
import com.ralnoro.ci.services.common.session.UniqueClientTypeHolder;
import com.ralnoro.ci.services.common.util.ClusterUtil;
import com.ralnoro.ci.services.common.util.SessionUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.DoubleRangeDefinition;
import com.ralnoro.prompts.definitions.PromptDefinition;
import com.ralnoro.util.LocalizableString;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Subclasses inherit two kinds of helper: instance helpers that look up the caller's session on
 * every call instead of keeping it in a field, and static helpers that work only from the current
 * thread's security and service context.
 */
public class BaseProxyImpl {
    
    /**
     * Derives the proxy name from the runtime subclass by cutting its simple name at the first
     * "Impl". For example, CampaignProxyImpl gives CampaignProxy, a name such as AImplB gives A,
     * and a name without "Impl" is kept whole. The name later labels the default async result
     * handler.
     */
    protected BaseProxyImpl() {
        String pn = this.getClass().getSimpleName();
        int idx = pn.indexOf("Impl");
        if (idx >= 0) {
            pn = pn.substring(0, idx);
        }
        this.setMsgProxyName(pn);
    }

    /**
     * Class-wide log used by the static helpers and the JMS listener, which have no SID; instance
     * code uses getLog or getLogWithSid for per-user logs.
     */
    private static final Log log = LoggingService.getInstance().getLog(BaseProxyImpl.class);
    
	/**
	 * Resource keys in CmResources whose localized text replaceDisplayLabels writes over the min
	 * and max labels of double range prompts.
	 */
	private static final String MIN_VALUE_LABEL_PROP = "customDetail.range.minValue.label.txt";
	private static final String MAX_VALUE_LABEL_PROP = "customDetail.range.maxValue.label.txt";

    /**
     * Static map for storing session information that the ejb can reference
     * Since User information and campaignMap stored in per user basis
     * we can not stack information inside the ejb instance - this static map
     * stores that information, keyed by the shared security key.
     */
    private static Map<String, SessionHolder> _sessionCache = new ConcurrentHashMap<String, SessionHolder>();

    /**
     * removes the static cache of returned stateless session bean information.
	 * @param sharedSecurityKey the key of the session to remove
     */
    public static void finalCleanup(String sharedSecurityKey) {
        // Only drops the cache entry; the campaigns and groups in the holder are not closed here,
        // which is what invalidateUser does. The backing map is a ConcurrentHashMap, so a null key
        // throws NullPointerException.
        _sessionCache.remove(sharedSecurityKey);
    }

    
    /**
     * Closes each open campaign and then each campaign group of the current thread's session
     * holder, which is found through getSessionHolder; nothing happens when there is no holder.
     * The holder stays in the cache, so finalCleanup is still needed to remove it.
     */
    public static void invalidateUser(SecurityContext securityContext) {
        SessionHolder sessionHolder = getSessionHolder();
        if (null == sessionHolder) return;
        Iterator<CampaignInterface> iter = sessionHolder.getCampaignMap().values().iterator();
        while (iter.hasNext()) {
            // Each close is tried on its own so that one failing object does not stop the rest;
            // failures are dropped without logging.
            try {
                iter.next().closeCampaign();
            }
            catch (Throwable t) {
                /* does not matter */
            }
        }
        // Groups are closed after campaigns, with the same per-object error handling.
        Iterator<CampaignGroupInterface> iter1 = sessionHolder.getCampaignGroupMap().values().iterator();
        while (iter1.hasNext()) {
            try {
                iter1.next().close();
            }
            catch (Throwable t) {
                /* does not matter */
            }
        }
    }


    /**
     * Finds the holder through getSessionHolder from the thread's contexts and returns its user,
     * or null when no holder is cached; unlike the instance getMAUser it never logs in.
     */
    public static MAUser getMAUser(SecurityContext sc) throws CIException {
        SessionHolder sessionHolder = getSessionHolder();
        if (sessionHolder != null) return sessionHolder.getMAUser();
        return null;
    }
    
    /**
     * Returns null when getMAUser finds no user, so callers must check the result before using it.
     */
    public static SID getSID(SecurityContext sc) throws CIException {
        MAUser user = getMAUser(sc);
        if (user != null) return user.getSessionId();
        return null;
    }
    
    /**
     * Goes through the instance getMAUser, so it may trigger a login and cache a new holder under
     * the current shared key.
     */
    public SID getSID() throws CIException {
    	return getMAUser().getSessionId() ;
    }
   
    
    /**
     * Volatile so that the name written by the constructor or by setMsgProxyName is visible to any
     * thread that later reads it.
     */
    private volatile String proxyName = null;  // set by constructor
    
    static {
        // Runs once at class load to subscribe the listener to jms/CIInternalEvent. Any failure is
        // only printed, which leaves jmsConsumer null and the listener unregistered. jmsConsumer
        // is declared further down without an initializer; static initializers run in textual
        // order, so adding an initializer there would overwrite the consumer assigned here.
        try {
            FilterHelper filterHelper = new FilterHelper();
            String appId = filterHelper.stringCompare( "CIApplicationID", "=", "MAApplicationID" );
            // object unlock events have to be filtered in as well
            String typeObject = filterHelper.stringCompare( "MAEventType", "=", "MAObjectEvent" );
            String eventUnlock = filterHelper.numCompare("MAEventId", "=", 700);
            String typeCalcRefresh = filterHelper.stringCompare("MAEventType", "=", "MACalcItemRefresh");
            // The filter has the shape: application ID matches AND (event type is calc item
            // refresh OR (event type is object event AND event id is 700)). onMessage reads the
            // event type again to choose its branch.
            String filter = filterHelper.and(new String[] { appId, filterHelper.or(new String[] {typeCalcRefresh, filterHelper.and(new String[] {typeObject,eventUnlock } )})});
            // The consumer is kept in a static field so it stays referenced for as long as the
            // class is loaded.
            jmsConsumer = CIJMSConsumer.newFilteredConsumer(new JMSMessageListener(), filter, "jms/CIInternalEvent" );
        }
        catch( Exception e ) {
            e.printStackTrace();
        }
    }


    public String getMsgProxyName() {
        return proxyName;
    }


    /**
     * Replaces the name derived in the constructor; getNonNullResultHandler reads it when it
     * builds a default handler.
     */
    public void setMsgProxyName(String value) {
        this.proxyName = value;
    }

    /**
     * Returns the current user and logs in on first use. Here the holder is looked up only by the
     * ServiceContext shared key, while getSessionHolder also tries the key taken from the Spring
     * security context. When no holder is found, the security manager logs in with empty
     * credentials and the thread's security context, and the new holder is cached under the shared
     * key if that key is known.
     */
    public MAUser getMAUser() throws CIException {
        SecurityContext securityContext = SecurityContextHolder.getContext();
        // A missing security context is reported as NO_SECURITY_CONTEXT before any lookup or
        // login.
        if (securityContext == null) throw new CIException(ErrorCodeHelper.getErrorMessage(ErrorCode.NO_SECURITY_CONTEXT,LocaleHolder.getLocale()));

	    String sharedSecurityKey = null;
        SessionHolder sessionHolder = null;

        // Any failure here is swallowed and leaves the holder null, so the code falls through to a
        // fresh login. This includes a null key, which ConcurrentHashMap.get rejects.
        try {
			sharedSecurityKey = ServiceContext.get().getSharedKey();
    	    sessionHolder = _sessionCache.get(sharedSecurityKey);
		} catch (Exception e1) {
		}

        if (sessionHolder == null) {
            try {
                SecurityManagerInterface secMgr = WebAppContext.getSecurityManagerBean();
                // The client type defaults to 1 and is replaced only for the three listed
                // client-type holder values; any other value, or no value on the thread, keeps 1.
                int clientType = 1;
                if ( null != UniqueClientTypeHolder.get() ) {
                  switch (UniqueClientTypeHolder.get() ) {
                  case CI_MIGRATION_DRIVER:
                    clientType = 12;
                    break;
                  case MA_LAUNCHER:
                    clientType = 4;
                    break;
                  case MA_INT_UTILS:
                    clientType = 5;
                    break;
                  default:
                    break;
                  }
                }
                // Empty strings are passed for the credentials; the identity comes from the
                // security context argument.
                MAUser user = secMgr.login("", "", "", clientType, securityContext);
                sessionHolder = new SessionHolder();
                sessionHolder.setMAUser(user);

                // Without a key the holder is not cached, so every later call on such a thread
                // logs in again.
                if (null != sharedSecurityKey) {
                    _sessionCache.put(sharedSecurityKey, sessionHolder);
                }
            }
            catch (RemoteException e) {
            	// A RemoteException from the login is reported as LOGIN_ERROR, and its cause is
            	// not kept.
            	throw new CIException(ErrorCodeHelper.getErrorMessage(ErrorCode.LOGIN_ERROR,LocaleHolder.getLocale()));
            }
            catch (ApplicationException e) {
            	// handleException never returns normally, so execution cannot reach the return
            	// below with a null holder.
            	handleException(e);
            }

        }
        return sessionHolder.getMAUser();
    }

	/**
	 * Caches a holder for an already logged-in user under the current ServiceContext shared key.
	 * An existing entry for the key is left unchanged, so the first registered user wins; a blank
	 * key means nothing is stored.
	 */
	public static void registerMAUser(MAUser user) throws CIException {

		String sharedSecurityKey;

		try {
			sharedSecurityKey = ServiceContext.get().getSharedKey();
		} catch (CIException ciE) {
			// A CIException passes through unchanged; any other failure to read the key is
			// wrapped, so callers only ever see CIException.
			throw ciE;
		} catch (Exception e) {
			throw new CIException(e);
		}

		if ((MAUtil.isStringAllBlank(sharedSecurityKey)))
			return;

		if (!_sessionCache.containsKey(sharedSecurityKey)) {
			SessionHolder sessionHolder = new SessionHolder();
			sessionHolder.setMAUser(user);
			_sessionCache.put(sharedSecurityKey, sessionHolder);
		}

	}

    /**
     * Returns the holder's own map, not a copy, so entries that callers put or remove change the
     * session's state directly. Without a holder this throws SESSION_NOT_AVAILABLE, and the same
     * holds for the other session map getters below.
     */
    public Map<String, CampaignInterface> getCampaignMap() throws CIException {
        SessionHolder sessionHolder = getSessionHolder();

        if (sessionHolder == null) throw new CIException(ErrorCodeHelper.getErrorMessage(ErrorCode.SESSION_NOT_AVAILABLE,LocaleHolder.get()));
        return sessionHolder.getCampaignMap();
    }
    
    public Map<String, FlowInterface> getFlowMap() throws CIException {
        SessionHolder sessionHolder = getSessionHolder();

        if (sessionHolder == null) throw new CIException(ErrorCodeHelper.getErrorMessage(ErrorCode.SESSION_NOT_AVAILABLE,LocaleHolder.get()));
        return sessionHolder.getFlowMap();
    }
    
    /**
     * Holds the queues registered by id through initDRQMap or duplicateDRQMap; runDRQ looks them
     * up here.
     */
    public Map<String, DelegatingRunnableQueue> getDRQMap() throws CIException {
        SessionHolder sessionHolder = getSessionHolder();
        if (sessionHolder == null) throw new CIException(ErrorCodeHelper.getErrorMessage(ErrorCode.SESSION_NOT_AVAILABLE,LocaleHolder.get()));
        return sessionHolder.getDRQMap();
    }
    
    /**
     * An id with no registered queue is reported as OBJECT_DOES_NOT_EXIST, so initDRQMap must have
     * run for that id before runDRQ uses it.
     */
    public DelegatingRunnableQueue getAssignedDRQ(String id) throws CIException {
        DelegatingRunnableQueue drq = (DelegatingRunnableQueue)getDRQMap().get( id );
        if( null == drq ) {
            throw new CIException( ErrorCodeHelper.getErrorMessage(ErrorCode.OBJECT_DOES_NOT_EXIST,LocaleHolder.get()) );
        }
        return drq;
    }
    
    /**
     * Builds a new queue on every call, tied to a SessionCounter for the current SID and a new
     * lock object. The queue is not put in the DRQ map, so work queued through it shares no queue
     * with any other call.
     */
    public DelegatingRunnableQueue getNewDRQ() throws CIException {
        return new SessionCountingRunnableQueue( new SessionCounter( getSID() ), new Object() );
    }

    // Arrangement for asynchronous execution
    
    protected <T> AsyncProxyTokenVO runCallableAsync( String identifier, CallableAdapter< T > r ) throws CIException {
        // Both callable and runnable version can share runCompletelyAsync(...)
        return runCompletelyAsync( identifier, null, null, r );
    }
    
    /**
     * Passes no result handler and no parameter; runCompletelyAsync then supplies the handler
     * through getNonNullResultHandler.
     */
    protected AsyncProxyTokenVO runRunnableAsync( String identifier, RunnableAdapter r ) throws CIException {
        // Both callable and runnable version can share runCompletelyAsync(...)
        return runCompletelyAsync( identifier, null, null, r );
    }

    /**
     * Queues r on a fresh queue and returns at once with a token. It refuses nested calls,
     * resolves the SID and a non-null result handler, wraps r, creates the queue, and hands the
     * work to the application's asynchronous executor. The token's id is the result handler's
     * unique id, which the caller uses to match the later result.
     */
    protected <T, V> AsyncProxyTokenVO runCompletelyAsync( String identifier, AsyncResultHandler<T> rh, V parameter, CallableWithInstance< T, V > r ) throws CIException {
        try {
            // ProxyContext holds an identifier when the current thread is already running queued
            // proxy work. Queuing more work from there is refused with a CodingException instead
            // of waiting. The message reads outer -> inner, for example "load -> save".
            if( null != ProxyContext.getIdentifier() ) {
                handleException( new CodingException( "Deadlock prevented in call tree " + ProxyContext.getIdentifier() + " -> " + identifier ) );
            }
            SID sid = getSID();
            rh = getNonNullResultHandler( sid, rh );
            // Exceptions raised while the wrapped work runs on the executor are routed back
            // through this proxy's handleException. They are therefore logged and converted the
            // same way as synchronous failures.
            final WrappedRunnable< T, V > wr = new WrappedRunnable<T, V>( getLog(sid), identifier, parameter, r, rh ) {
    
                @Override
                protected void handleCaughtException( Throwable throwable ) throws CIException {
                    BaseProxyImpl.this.handleException( throwable );
                }
    
            };
            DelegatingRunnableQueue drq = getNewDRQ();
            // The guard avoids building the "Q> identifier" string when level 7 debug output is
            // off.
            if( getLog(sid).isDebugEnabled(7) ) {
                getLog(sid).debug( 7, "Q> " + identifier );
            }
            // A false result from execute means the queue did not accept the work, which is
            // reported as OBJECT_NO_LONGER_LOCKED.
            if( ! drq.execute( WebAppContext.getAsynchronousExecutor(), wr ) ) {
                throw new CIException( ErrorCodeHelper.getErrorMessage(ErrorCode.OBJECT_NO_LONGER_LOCKED,LocaleHolder.getLocale()) );
            }
            AsyncProxyTokenVO rv = new AsyncProxyTokenVO();
            rv.id = rh.getUniqueId();
            return rv;
        }
        catch( Throwable t ) {
            // Every failure passes through handleException here, including the CIExceptions thrown
            // inside the try. A CIException has its header rebuilt and is thrown again. Because
            // handleException never returns normally, the null below is never returned.
            handleException( t );
            return null;
        }
    }


    /**
     * ensures a non-null result handler. if <code>rh</code> is not
     * <code>null</code> then it returned, otherwise this method will try
     * return an async result handler set on the current thread via
     * {@link ProxyContext} or a default async result handler as a last resort.
     * 
     * @param sid the sid of the user
     * @param rh the result handler to return if it is not <code>null</code>
     * @return the arguemnt of <code>rh</code> if it is not <code>null</code>,
     *         otherwise the non-null result handler associated with the thread
     *         or a default result handler, never <code>null</code>
     */
    protected <T> AsyncResultHandler<T> getNonNullResultHandler(SID sid, AsyncResultHandler<T> rh) {
        // The handler is chosen in this order: the argument, then the handler set on the thread
        // through ProxyContext, then a default built from the SID and this proxy's name.
        if (null == rh) {
            rh = ProxyContext.getAsyncResultHandler();
            if (null == rh) {
                rh = WrappedRunnable.defaultResultHandler( sid, getMsgProxyName() );
            }
        }
        return rh;
    }


    /**
     * Follows the same steps as runCompletelyAsync, but the work goes to the queue registered
     * under drqId, so all tasks queued for that id share one queue. Note that r comes before
     * parameter in this signature. An unknown drqId fails in getAssignedDRQ before anything is
     * queued.
     */
    protected <T, V> AsyncProxyTokenVO runDRQ( String identifier, String drqId, AsyncResultHandler<T> rh, CallableWithInstance< T, V > r, V parameter ) throws CIException {
        try {
            if( null != ProxyContext.getIdentifier() ) {
                handleException( new CodingException( "Deadlock prevented in call tree " + ProxyContext.getIdentifier() + " -> " + identifier ) );
            }
            SID sid = getSID();
            rh = getNonNullResultHandler( sid, rh );
            final WrappedRunnable< T, V > wr = new WrappedRunnable<T, V>( getLog(sid), identifier, parameter, r, rh ) {
    
                @Override
                protected void handleCaughtException( Throwable throwable ) throws CIException {
                    BaseProxyImpl.this.handleException( throwable );
                }
    
            };
            DelegatingRunnableQueue drq = getAssignedDRQ( drqId );
            if( getLog(sid).isDebugEnabled(7) ) {
                getLog(sid).debug( 7, "Q> " + identifier );
            }
            if( ! drq.execute( WebAppContext.getAsynchronousExecutor(), wr ) ) {
                throw new CIException( ErrorCodeHelper.getErrorMessage(ErrorCode.OBJECT_NO_LONGER_LOCKED,LocaleHolder.getLocale()) );
            }
            AsyncProxyTokenVO rv = new AsyncProxyTokenVO();
            rv.id = rh.getUniqueId();
            return rv;
        }
        catch( Throwable t ) {
            handleException( t );
            return null;
        }
    }
    
    /**
     * Registers a new queue for id unless one already exists. The check and the put run while
     * holding the map's monitor, so two callers of this method cannot both create a queue for the
     * same id.
     */
    public void initDRQMap( String id ) throws CIException {
        synchronized( getDRQMap() ) {
            if( ! getDRQMap().containsKey( id ) ) {
                getDRQMap().put( id, new SessionCountingRunnableQueue( new SessionCounter( getSID() ), new Object() ) );
            }
        }
    }
    
    /**
     * Makes destId an alias for the same queue instance as sourceId, so work queued under either
     * id goes to one queue. A missing source does nothing, and an existing destId entry is
     * replaced.
     */
    public void duplicateDRQMap( String sourceId, String destId ) throws CIException {
        DelegatingRunnableQueue drq = (DelegatingRunnableQueue)getDRQMap().get( sourceId );
        if( null != drq ) {
            getDRQMap().put( destId, drq );
        }
    }

    public Map<String, CampaignGroupInterface> getCampaignGroupMap() throws CIException {
        SessionHolder sessionHolder = getSessionHolder();

        if (sessionHolder == null) throw new CIException(ErrorCodeHelper.getErrorMessage(ErrorCode.SESSION_NOT_AVAILABLE,LocaleHolder.getLocale()));
        return sessionHolder.getCampaignGroupMap();
    }

    /**
     * Static so that callers without a proxy instance can reach the session attributes. Like the
     * other static getters below, it finds the holder from the thread's contexts and throws
     * SESSION_NOT_AVAILABLE when there is none.
     */
    public static Map<String, Object> getSessionAttributes() throws CIException {
        SessionHolder sessionHolder = getSessionHolder();

        if (sessionHolder == null) throw new CIException(ErrorCodeHelper.getErrorMessage(ErrorCode.SESSION_NOT_AVAILABLE,LocaleHolder.getLocale()));
        return sessionHolder.getAttributesMap();
    }

    public static Map<String, TestCaseResultsDO> getSessionTestCaseResultsMap() throws CIException {
        SessionHolder sessionHolder = getSessionHolder();

        if (sessionHolder == null) throw new CIException(ErrorCodeHelper.getErrorMessage(ErrorCode.SESSION_NOT_AVAILABLE,LocaleHolder.getLocale()));
        return sessionHolder.getTestCaseResultsMap();
    }

    public static Map<String, TestBatchJobDO> getSessionTestBatchJobMap() throws CIException {
        SessionHolder sessionHolder = getSessionHolder();

        if (sessionHolder == null) throw new CIException(ErrorCodeHelper.getErrorMessage(ErrorCode.SESSION_NOT_AVAILABLE,LocaleHolder.getLocale()));
        return sessionHolder.getTestBatchJobMap();
    }

    public static Map<String, Long> getSessionLiveCountsMap() throws CIException {
        SessionHolder sessionHolder = getSessionHolder();

        if (sessionHolder == null) throw new CIException(ErrorCodeHelper.getErrorMessage(ErrorCode.SESSION_NOT_AVAILABLE,LocaleHolder.getLocale()));
        return sessionHolder.getLiveCountsMap();
    }

    public static Map<String, Long> getSessionRemoteCountsMap() throws CIException {
        SessionHolder sessionHolder = getSessionHolder();

        if (sessionHolder == null) throw new CIException(ErrorCodeHelper.getErrorMessage(ErrorCode.SESSION_NOT_AVAILABLE,LocaleHolder.getLocale()));
        return sessionHolder.getRemoteCountsMap();
    }

    /**
     * Throws when either the session or the campaign is missing.
     */
    public CampaignInterface getCampaign(String campaignId) throws CIException {
        return getCampaign(campaignId, true);
    }

    /**
     * With throwExceptionIfNotFound false, a missing session and an unknown id both yield null.
     * With it true, a missing session throws SESSION_NOT_AVAILABLE, and an unknown id throws the
     * same code with the id as its argument.
     */
    public CampaignInterface getCampaign(String campaignId, boolean throwExceptionIfNotFound) throws CIException {
       SessionHolder sessionHolder = getSessionHolder();

       // no session = no campaign
       if (sessionHolder == null && throwExceptionIfNotFound) {
    	   throw new CIException(ErrorCodeHelper.getErrorMessage(ErrorCode.SESSION_NOT_AVAILABLE,LocaleHolder.getLocale()));
       } else if(sessionHolder == null) {
    	   return null;
       }

        CampaignInterface campaign = (CampaignInterface) sessionHolder.getCampaignMap().get(campaignId);

        if (throwExceptionIfNotFound && campaign == null) {

        	throw new CIException(ErrorCodeHelper.getErrorMessage(ErrorCode.SESSION_NOT_AVAILABLE, new String[] { campaignId}, LocaleHolder.getLocale()));
        }

        return campaign;
    }

    /**
     * Unlike getCampaign, there is no lenient mode: a missing session or an unknown flow id throws
     * SESSION_NOT_AVAILABLE, the latter with the id as its argument.
     */
    public FlowInterface getFlow(String flowId) throws CIException {
        SessionHolder sessionHolder = getSessionHolder();

        //no session found
        if (sessionHolder == null) throw new CIException(ErrorCodeHelper.getErrorMessage(ErrorCode.SESSION_NOT_AVAILABLE,LocaleHolder.getLocale()));

        FlowInterface flow = (FlowInterface) sessionHolder.getFlowMap().get(flowId);

        // handle null flow cases.
        if (flow == null) {
        	throw new CIException(ErrorCodeHelper.getErrorMessage(ErrorCode.SESSION_NOT_AVAILABLE, new String[] { flowId}, LocaleHolder.getLocale()));
        }

        return flow;
    }

    public CampaignGroupInterface getCampaignGroup(String campaignGroupId) throws CIException {
        return getCampaignGroup(campaignGroupId, true);
    }


    /**
     * gets campaign group with campaign group id
     * @param campaignGroupId
     * @param throwExceptionIfNotFound
     * @throws CIException
     */
    public CampaignGroupInterface getCampaignGroup(String campaignGroupId, boolean throwExceptionIfNotFound)
    throws CIException {
       // Same lookup as getCampaign, except that an unknown id throws INVALID_CAMPAIGN_GROUP_ID
       // with the id as its argument.
       SessionHolder sessionHolder = getSessionHolder();

       // no session = no campaign group
       if (sessionHolder == null && throwExceptionIfNotFound) {
    	   throw new CIException(ErrorCodeHelper.getErrorMessage(ErrorCode.SESSION_NOT_AVAILABLE,LocaleHolder.getLocale()));
       } else if(sessionHolder == null) {
    	   return null;
       }

       CampaignGroupInterface campaignGroup = (CampaignGroupInterface)
          sessionHolder.getCampaignGroupMap().get(campaignGroupId);

       if (throwExceptionIfNotFound && campaignGroup == null) {
          	throw new CIException(ErrorCodeHelper.getErrorMessage(ErrorCode.INVALID_CAMPAIGN_GROUP_ID, new String[] {campaignGroupId},LocaleHolder.getLocale()));
       }

       return campaignGroup;
    }



    /**
     * logs the passed in exception and converts it to a CIException with
     * localized messages, which is always thrown.
     * @param throwable
     * @throws CIException
     */
    public void handleException(Throwable throwable) throws CIException {
        // Logs before converting, so every call writes a log entry, including calls that only
        // rethrow a CIException.
        logException(throwable);

        //if we already have a CIException, rethrow it with an updated header
        if (throwable instanceof CIException) {
            //its possible the problem report was not yet updated because it was thrown from some mthod
            CIException ciException = (CIException) throwable;

            // The display messages are copied into a new list so the rethrown exception does not
            // share the original's list. The header is rebuilt from the localized message and
            // those messages, and the new exception keeps the original's cause rather than the
            // original itself.
            List<String> messages = new LinkedList<String>(ciException.getDisplayMessages(false));  // copy list
            String headerMessage = ProblemReport.getUpdatedHeader(ciException.getLocalizedMessage(), messages,ErrorCode.GENERIC_ERROR_WITH_LOG_LOCATION);
            
            throw new CIException(headerMessage, messages, ciException.getCause());
        }
        
         Locale locale = LocaleHolder.getLocale();
        // These defaults apply when no application exception or problem report supplies more
        // detail.
        List<String> problems = EMPTY_LIST;
        ErrorCode ec = null;
        // attempt to pull out the application error code if possible.
        String localizedMessage;
        //try to find an application exception
        ApplicationException applicationException = ApplicationException.findApplicationException(throwable);

        // When no ApplicationException is found in the throwable, the result is the plain
        // GENERIC_ERROR text with no problem lines.
        if (applicationException == null) {
            //couldn't find an application exception, so we generate a general exception.
            localizedMessage = ErrorCodeHelper.getErrorMessage(ErrorCode.GENERIC_ERROR,locale);
        } else {
            // found application exception
            throwable = applicationException;
            // get arguments
            ec = applicationException.getErrorCode();
            // The message is chosen as follows: no error code gives GENERIC_ERROR, a code with
            // arguments gives the formatted message, and a code alone gives its plain message.
            Object[] args = applicationException.getErrorArguments();
            if (ec == null) {
                // no errorcode attached
                localizedMessage = ErrorCodeHelper.getErrorMessage(ErrorCode.GENERIC_ERROR,locale);
            } else if (null != args) {
                // errorcode with arguments attached
                localizedMessage = ErrorCodeHelper.getErrorMessage(ec,args,locale);
            } else {
                // errorcode attached
                localizedMessage = ErrorCodeHelper.getErrorMessage(ec,locale);
            }

            // Only a PROBLEM_REPORT code turns the attached report into the problem lines carried
            // by the thrown exception.
            if (ErrorCode.PROBLEM_REPORT.equals(ec)) {
                problems = ErrorCodeHelper.getErrorMessage(applicationException.getProblemReport(),locale,true);
            } 
        }

        // The header is built once and used by all three throws below.
        String updatedMessage = ProblemReport.getUpdatedHeader(localizedMessage, problems,ErrorCode.GENERIC_ERROR_WITH_LOG_LOCATION);

        // Two cases get a numeric third argument. A problem report containing
        // WEBSERVICEINVOCATION_UPDATE_DATADESCRIPTOR_FAILED_WARNING gives 1; otherwise an error
        // code of CAMPAIGN_EXEC_OVERLAPS_OPTIMIZATION gives 2. The report check comes first, so it
        // wins when both hold.
        if(applicationException != null) {
	        ProblemReport problemReport = applicationException.getProblemReport();
	        if (ProblemReport.isContainsErrorCode(
	        		ErrorCode.WEBSERVICEINVOCATION_UPDATE_DATADESCRIPTOR_FAILED_WARNING, problemReport)) {
	    		throw new CIException(updatedMessage, problems,1);
	        } else if (ErrorCode.CAMPAIGN_EXEC_OVERLAPS_OPTIMIZATION.equals(applicationException.getErrorCode())) {
	            CIException ciEx = new CIException(updatedMessage, problems,2);
	            throw ciEx;
	        }
        }
        // All other cases end here, including throwables with no application exception.
        throw new CIException(updatedMessage, problems);
    }
    
    /*
     * Method to log the exception on server side
     * @param throwable : Throwable to be logged
     */
    protected void logException(Throwable throwable){
    	
    	//UserExceptions are only logged as warnings
        if (throwable instanceof UserException) {
			// A UserException is logged as a warning with its error code and without the stack
			// trace.
			getLogWithSid().warn(
					"Encountered client exception:" + throwable.getMessage() + ", " + ((UserException) throwable).getErrorCode());
    	} else { 
    		// Other throwables are logged as errors with the stack trace. The exception is a
    		// CIException whose localized message equals the validation.error.txt resource, or
    		// whose problems all start with the capability message as judged by
    		// isCapabilityValidation; such exceptions are not logged.
    		ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());
    		if (!(throwable instanceof CIException)
    				|| (!throwable.getLocalizedMessage().equals(resource.getResource("validation.error.txt")) && !isCapabilityValidation(throwable)))
    			getLogWithSid().error("Encountered client exception:" + throwable.getMessage(), throwable);
    	}
    }

    /**
     * Shared default problem list for handleException, created with capacity zero.
     */
    private static final List<String> EMPTY_LIST = new ArrayList<String>(0);

    /**
     * Holds one session's state in the static cache: the user, plus maps of open campaigns, flows,
     * campaign groups and queues, attributes, test data and counts. The campaign, flow, group and
     * queue maps start as ConcurrentHashMap instances; the attribute, test and count maps are
     * HashMap instances.
     */
    public static class SessionHolder {
        private MAUser user;        
        private Map<String, CampaignInterface> campaignMap = new ConcurrentHashMap<String, CampaignInterface>();
        private Map<String, FlowInterface> flowMap = new ConcurrentHashMap<String, FlowInterface>();
        private Map<String, Object> attributesMap = new HashMap<String, Object>();
        private Map<String, TestCaseResultsDO> testCaseResultsMap = new HashMap<String, TestCaseResultsDO>();
        private Map<String, TestBatchJobDO> testBatchJobMap = new HashMap<String, TestBatchJobDO>();
        private Map<String, CampaignGroupInterface> campaignGroupMap = new ConcurrentHashMap<String, CampaignGroupInterface>();

        private Map<String, DelegatingRunnableQueue> delegatingRunnableQueueMap = new ConcurrentHashMap<String, DelegatingRunnableQueue>();

    	private Map<String, Long> liveCountsMap = new HashMap<String, Long>();
    	private Map<String, Long> remoteCountsMap = new HashMap<String, Long>();
    	
    	/**
    	 * Final lock object for the session; setExecutionFlag and the clear methods synchronize on
    	 * it.
    	 */
    	private final Object concurrencyControl = new Object(); // synching object for object executing

        public MAUser getMAUser() {
            return user;
        }

        public void setMAUser(MAUser user) {
            this.user = user;
        }


        /**
         * Gives the string form of the user's session id, or null when there is no user or no id.
         * The JMS listener and getSessionHolderBySid compare against this value.
         */
        public String getSessionId() {
        	if (user == null)				return null;
        	if (user.getSessionId() == null)return null;
        	return user.getSessionId().asString();
        }

        public Map<String, CampaignInterface> getCampaignMap() {
            return campaignMap;
        }

        public void setCampaignMap(Map<String, CampaignInterface> campaignMap) {
            this.campaignMap = campaignMap;
        }

        public Map<String, FlowInterface> getFlowMap() {
            return flowMap;
        }

        public void setFlowMap(Map<String, FlowInterface> flowMap) {
            this.flowMap = flowMap;
        }

        public Map<String, Object> getAttributesMap() {
            return attributesMap;
        }

        public Map<String, TestCaseResultsDO> getTestCaseResultsMap() {
            return testCaseResultsMap;
        }

        public Map<String, TestBatchJobDO> getTestBatchJobMap() {
            return testBatchJobMap;
        }

        public Map<String, CampaignGroupInterface> getCampaignGroupMap() {
            return campaignGroupMap;
        }
        
        public Map<String, DelegatingRunnableQueue> getDRQMap() {
            return delegatingRunnableQueueMap;
        }

        public void setCampaignGroupMap(Map<String, CampaignGroupInterface> campaignGroupMap) {
            this.campaignGroupMap = campaignGroupMap;
        }

        public Map<String, Long> getLiveCountsMap() {
            return liveCountsMap;
        }

        public Map<String, Long> getRemoteCountsMap() {
            return remoteCountsMap;
        }

        public void setLiveCountsMap(Map<String, Long> liveCountsMap) {
            this.liveCountsMap = liveCountsMap;
        }
		/**
		 * Never null, because the field is final and assigned when the holder is created.
		 */
		@NonNull
		public Object getConcurrencyControlObject() {
			return this.concurrencyControl;
		}
        
    }

    /**
     * Returns the log for the given user.
     * 
     * @param sid user for which log is wanted
     * @return the log
     */
    protected Log getLog(SID sid) {
        // Returns a log keyed by the user's SID and the runtime subclass name, so entries appear
        // under the concrete proxy's name. getLogWithSid may pass a null SID.
        return LoggingService.getInstance().getLog(sid, getClass().getName());
    }
    
    /**
     * Returns the log for the current session's SID, or without SID if it is not available.
     * 
     * @return the log
     */
    public Log getLogWithSid() {
    	// Falls back to a null SID when there is no holder or user. It does the same when looking
    	// them up throws, after first writing the failure to a class-named log.
    	SID sid = null;
    	try {
	    	SessionHolder sessionHolder = getSessionHolder();
	        if (null != sessionHolder && null != sessionHolder.getMAUser())
	        	sid = sessionHolder.getMAUser().getSessionId();
    	}
        catch (Throwable t) {
        	//Will happen if getSessionHolder() or getSessionId() fails
            Log lg = LoggingService.getInstance().getLog(getClass().getName());
            lg.error("Error getting SID - use log without SID: "+t);
        }
        return getLog(sid);
    }

    /**
     * Returns the sessionHolder.
     * 
     * @param sid the session id
     * @return the session holder
     */
    public static SessionHolder getSessionHolderBySid(SID sid) {
    	// Scans every cached holder and compares sid.getSID() with each holder's string session
    	// id, so sid must be non-null. If several holders match, the one reached last in iteration
    	// is returned; no match gives null.
    	SessionHolder sessionHolder = null;
        /* Find specified session*/
        Iterator<SessionHolder> iter = _sessionCache.values().iterator();
        while (iter.hasNext()) {
        	SessionHolder sh = (SessionHolder)iter.next();
        	if (null!=sh && sid.getSID().equals(sh.getSessionId())) {
        		sessionHolder = sh;
        	}
        }

        return sessionHolder;
  }

    /**
     * Replaces the min and max labels of each double range prompt with the localized CmResources
     * texts for the current locale. Prompts are visited in visual order, and descriptive text is
     * skipped. A label is replaced only where the definition already has one, so a range with no
     * max label keeps none.
     */
    public static void replaceDisplayLabels(PromptValuesInterface pvi) throws CIException {
    	Locale myLocale = LocaleHolder.getLocale();
		ResourceHelper rh = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources",myLocale);
		
		String localizedMinString = rh.getResource(MIN_VALUE_LABEL_PROP);
		String localizedMaxString = rh.getResource(MAX_VALUE_LABEL_PROP);
    	
        List<PromptDefinition> pds = PromptUtil.getVisualOrderOfDefinitions(pvi,false);
    	
        for (PromptDefinition pd : pds) {
        	if (PromptHelper.isDescriptiveText(pd)) continue;
			
            if (pd instanceof DoubleRangeDefinition) {
            	DoubleRangeDefinition drd = (DoubleRangeDefinition)pd;
            	LocalizableString ls = drd.getMaxLabels();
				
               	if (ls != null) {
               		drd.setMaxLabel(localizedMaxString, myLocale);
				}
            	ls = drd.getMinLabels();
            	if (ls != null) {
            		drd.setMinLabel(localizedMinString, myLocale);
            	}
            }
        }
    }


    /**
     * Assigned by the static initializer above; it stays null if that setup failed.
     */
    private static CIJMSConsumer jmsConsumer;

    
    /**
     * Handles the filtered internal events for this application server instance. Object events
     * make objects read-only in the matching session, and calc item refresh events from other
     * cluster nodes are passed on to the data pattern manager.
     */
    private static class JMSMessageListener implements MessageListener {
        
        /**
         * Receives and propagates JMS messages to all the sessions in this AS Instance.
         */
        @Override
        public void onMessage( Message message ) {
            // Both branches key on the MAEventType property; an event of any other type only
            // records performance data.
            try {
                String msgType = message.getStringProperty( "MAEventType" );
                if ("MAObjectEvent".equals(msgType)) { 
                    String sid = message.getStringProperty( "MASessionId" );
                    // A blank session id matches no session, so the message is dropped before any
                    // lookup.
                    if (MAUtil.isStringAllBlank(sid)) return;
                    String id = message.getStringProperty("MAObjectId");
                    Iterator<SessionHolder> iter = _sessionCache.values().iterator();
                    // Every holder whose session id equals the message's is checked. The
                    // MAObjectId may name either a campaign or a campaign group.
                    while (iter.hasNext()) {
                        SessionHolder sh = (SessionHolder)iter.next();
                        if (null!=sh && sid.equals(sh.getSessionId())) {
                        	try {
                        		CampaignInterface ci = (CampaignInterface) sh.getCampaignMap().get(id);
                            	if (null!=ci) {
                					// A campaign found by the id is made read-only together with
                					// its flow, and the group map is then not consulted.
                					ci.setReadOnly(true);
                					FlowInterface flow = ci.getFlow();
                					if (null!=flow)
                						flow.setReadOnly(true);
                					// The return still runs the finally block, so the unlock event
                					// fires, and no further holders are checked.
                					return;
                            	}
                            	CampaignGroupInterface cgi = (CampaignGroupInterface)sh.getCampaignGroupMap().get(id);
                            	if (null!=cgi){
                            		cgi.setReadOnly(true);
                            	}
                        	} finally {
                        		// Fires the object-unlocked event for each matching holder, using
                        		// the holder's own SID, whether or not a campaign or group with
                        		// the id was found.
                        		WebAppContext.getTaskManagerBean().fireObjectUnlockedEvent(sh.getMAUser().getSessionId(), id);
                        	}
                        }
                    }
                } else if ("MACalcItemRefresh".equals(msgType) && message instanceof ObjectMessage) {
                    ObjectMessage om = (ObjectMessage) message;
                    // The node whose cluster id equals MAClusterNodeID issued the refresh itself,
                    // so it is skipped.
                    if (ClusterUtil.getClusterID().equals(om.getStringProperty("MAClusterNodeID"))) {
                        log.debug("Not notifying this node of a calc item refresh; it issued the notification.");
                    } else {
                        // The values are read into finals before the task is built, because the
                        // task runs later on another thread.
                        final String infoMapURL = om.getStringProperty("MAInformationMapURL");
                        final String bcid = om.getStringProperty("MABusinessContextID");
                        @SuppressWarnings("unchecked")
                        final Collection<String> itemIDs = (Collection<String>) om.getObject();
                        Runnable r = new Runnable() {

                            @Override
                            public void run() {
                                // Failures are logged inside the task, because the listener has
                                // already returned by the time the task runs.
                                try {
                                    WebAppContext.getDataPatternManagerBean().markBCNeedsCalcItemClear(infoMapURL, bcid, itemIDs);
                                } catch (Throwable t) {
                                    log.error("Unable to notify of needed calc item refresh for " + bcid, t);
                                }
                            }
                        };
                        // The refresh runs on the asynchronous executor so the listener thread
                        // does not wait on the data pattern manager.
                        WebAppContext.getAsynchronousExecutor().execute(r);
                    }
                }
                // Performance data is recorded for each message that reaches this point without an
                // exception.
                JMSPerformanceMonitoringHelper.collectJMSPerformanceData( message );
            }
            catch (Exception e) {
                // Processing errors are logged and counted but not rethrown, so onMessage ends
                // normally.
                LoggingService.getInstance().getLog(this.getClass().getName()).error("Error processing Internal JMS message: ", e);
                JMSPerformanceMonitoringHelper.collectJMSPerformanceErrors( e );
            }
        }
    }

    /**
     * Decides whether a CIException carries only missing-capability problems. The NO_CAPABILITY
     * message is cut at its last space to form a prefix; for example, "A B C" gives "A B". The
     * result is true only when the throwable is a CIException, it has at least one non-null
     * problem, and all its non-null problems start with the prefix. Null problems are skipped.
     */
    private boolean isCapabilityValidation(Throwable th) {
    	if (th == null) return false;
    	
    	boolean ret_val = false;
    	
    	try {
    		String capMsg = ErrorCodeHelper.getErrorMessage(ErrorCode.NO_CAPABILITY, LocaleHolder.getLocale());
    		
    		if (capMsg == null) return false;
    		int lastSp = capMsg.lastIndexOf(" ");
   		    // lastSp > 0 means the message has a space after its first character; a message
   		    // without one gives false.
   		    if (lastSp > 0 && (th instanceof CIException)) {
	    		String partkey = capMsg.substring(0, lastSp);
	    		List<Object> problems = ((CIException)th).getProblems();
	    		
	    		// The first non-null problem without the prefix sets false and ends the loop, so
	    		// earlier matches do not count.
	    		for (Iterator<Object> it = problems.iterator(); it.hasNext(); )  {
	    			Object pr = it.next();
		    		if (pr != null && pr.toString().startsWith(partkey)) {
		    			ret_val = true; 
		    		} else if(pr != null && (!(pr.toString().startsWith(partkey)))) {
		    			ret_val = false;
		    			break;
		    		}
	    		}
    		}
    	} catch (Exception e){
    		// Any failure while checking yields false after a warning, so logException then logs
    		// the exception as an error.
    		ret_val = false;
    		getLogWithSid().warn("Cannot check exception message: "+e.getMessage());
    	}
    	
    	return ret_val;
    }


    /**
     * Asserts if the definition is in the current BC
     * If a BC ID is present within the Definition object,
     * then comparing its BCID with the current BC ID. If BCIDs are 
     * not equal, an exception will be thrown.
     * @param sid 
     * @param defnDO
     * @throws ApplicationException 
     */
    public static void assertDefnIsInCurrentBC(SID sid, DefinitionDO defnDO) throws ApplicationException {
        // A null definition passes without any check.
        if (defnDO == null) return;

        String loadedDefName = defnDO.getName();
        String loadedDefBcId = defnDO.getBusinessContextId();
        assertDefnIsInCurrentBC(sid, loadedDefName, loadedDefBcId);
    }
    
    public static void assertDefnIsInCurrentBC(SID sid, String loadedDefName, String loadedDefBcId) throws ApplicationException {
        // Definitions without a BC id pass; only a non-empty id is compared with the user's.
        if (loadedDefBcId == null || loadedDefBcId.isEmpty() ) return;
        
        // The user's BC id comes from the MA session of sid, and a null user BC id never matches.
        String userBcId = MASessionHelper.getMASession(sid).getBusinessContext().getId();
        if (userBcId != null && loadedDefBcId.equals(userBcId)) return;

        // Throw exception, the defn object is in the different BC to the user's BC
        log.error("The current user BC ID (" + userBcId + ") does not match the Definition object's BC ID (" + 
        		loadedDefBcId + ") for Definition=" + loadedDefName + ". Loading Definitions across BCs is not permitted.");
         
        // A mismatch is reported to the caller as OBJECT_DOES_NOT_EXIST; the BC details appear
        // only in the log.
        throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
    }
    
   /**
     * returns the current session's session holder, or null if none is found.
	 */
	protected static SessionHolder getSessionHolder() {
		// Lookup order is the shared key derived from the Spring security context first, then the
		// ServiceContext shared key. Any throwable, such as one from a null key, gives null, so
		// callers treat lookup failures as having no session.
		try {

			SessionHolder sh = _sessionCache.get(SessionUtil.getSharedKey(SecurityContextHolder.getContext()));
			if (null == sh) {
				sh = _sessionCache.get(ServiceContext.get().getSharedKey());
			}
			return sh;
		} catch (Throwable ex) {
			return null;
		}
	}

    /**
     * verifies that the camaign with the input id is active and in 'my' session.  throws exception if not.
     * @param campId
     * @throws CIException
     */
    protected void checkCampaignActiveSessionMine(String campId) throws CIException{
    	// getCampaign throws before the try if the campaign is missing. The session check uses the
    	// client id on the current thread. A refusal is raised as a UserException naming the
    	// campaign, which the catch sends through handleException so callers receive a
    	// CIException.
    	CampaignInterface ci = getCampaign(campId,true);
    	try{
    		if(!ci.isSessionAllowedToClose(UniqueClientIDHolder.get())){
    			throw new UserException(ErrorCode.NO_LONGER_ACTIVE_SESSION, new Serializable[]{ci.getCampaignName()});
    		}
    	}catch(Exception e){
    		handleException(e);
    	}
    }
    

    /**
     * verifies that the campaign group with the input id is active and in 'my' session.  throws exception if not.
     * @param campGroupId
     * @throws CIException
     */
    protected void checkCampaignGroupActiveSessionMine(String campGroupId) throws CIException{
    	// Performs the same check for a campaign group and names the group in the error.
    	CampaignGroupInterface cgi = getCampaignGroup(campGroupId,true);
    	try{
    		if(!cgi.isSessionAllowedToClose(UniqueClientIDHolder.get())){
    			throw new UserException(ErrorCode.NO_LONGER_ACTIVE_SESSION, new Serializable[]{cgi.getName()});
    		}
    	}catch(Exception e){
    		handleException(e);
    	}
    }
    
    
    
	@NonNull
	protected Object getSessionConcurrencyControlObject() {
		// Requires a cached holder for the current thread; with none, getSessionHolder returns
		// null and this call fails with a NullPointerException.
		return getSessionHolder().getConcurrencyControlObject();
	}
	
    /**
     * Marks objectID as executing by setting the MA session attribute "Object Execution Prefix."
     * plus the id to TRUE while holding the session lock; for id 42 the key is "Object Execution
     * Prefix.42". A null id does nothing.
     */
    protected void setExecutionFlag(String objectID) throws ApplicationException{
    	if(null!=objectID){
    		synchronized(this.getSessionConcurrencyControlObject()){
    			MASessionCache.getInstance().getSession(this.getSID()).setAttribute("Object Execution Prefix."+objectID, Boolean.TRUE);
    		}
    	}
    }

    /**
     * Removes the flag for each id while holding the session lock once for the whole list.
     * setExecutionFlag takes the same lock, so it cannot run between the removals.
     */
    protected void clearExecutionFlags(List<String> objectIDs) throws ApplicationException{
    	
    	objectIDs = MAUtil.nonNullList(objectIDs);
    	synchronized(this.getSessionConcurrencyControlObject()){
    		for(String objectId:objectIDs) {
    			MASessionCache.getInstance().getSession(this.getSID()).removeAttribute("Object Execution Prefix."+objectId);	
    		}
    	}
    }
    
    /**
     * Single-id form of clearExecutionFlags; a null id does nothing.
     */
    protected void clearExecutionFlag(String objectID) throws ApplicationException{
    	if(null!=objectID){
    		synchronized(this.getSessionConcurrencyControlObject()){
    			MASessionCache.getInstance().getSession(this.getSID()).removeAttribute("Object Execution Prefix."+objectID);
    		}
    	}
    }

    
    /**
     * Adapter that lets a SessionCountingRunnableQueue adjust the MA session counter for the SID
     * captured when the adapter was created.
     */
    private class SessionCounter implements SessionCountingRunnableQueue.SessionCountHandler {
        
        private final SID sid;
        
        public SessionCounter( SID sid ) {
            this.sid = sid;
        }

        @Override
        public void incrementCounter() {
            // An ApplicationException from the counter update is dropped, so counting problems
            // never reach the queue.
            try{
               MASessionHelper.incrementCounter(this.sid);

            }catch (ApplicationException e) {
            }
        }

        @Override
        public void decrementCounter() {
            // Same handling as incrementCounter.
            try{
               MASessionHelper.decrementCounter(this.sid);

            }catch (ApplicationException e) {
            }
        }
        
        
    }

}
