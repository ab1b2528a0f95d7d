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
import com.ralnoro.analytics.crm.ma.client.DelegatingRunnableQueue;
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
import com.ralnoro.ci.services.common.prompts.PromptLoaderDelegate;
import com.ralnoro.ci.services.common.prompts.PromptLoaderInterface;
import com.ralnoro.ci.services.common.session.UniqueClientIDHolder;
import com.ralnoro.ci.services.common.session.UniqueClientTypeHolder;
import com.ralnoro.ci.services.common.util.ClusterUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.DoubleRangeDefinition;
import com.ralnoro.prompts.definitions.PromptDefinition;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.util.LocalizableString;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Base class for ...ProxyImpl classes.
 */
public class BaseProxyImpl {

    /**
     * Protected constructor to ensure we can only be instantiated by derived
     * classes.
     */
    protected BaseProxyImpl() {
        // The proxy name is the simple class name cut at the first "Impl": CampaignProxyImpl gives
        // CampaignProxy. A name without "Impl" is kept whole.
        String pn = this.getClass().getSimpleName();
        int idx = pn.indexOf("Impl");
        if (idx >= 0) {
            pn = pn.substring(0, idx);
        }
        this.setMsgProxyName(pn);
    }

    /** Log for this base class. */
    private static final Log log = LoggingService.getInstance().getLog(BaseProxyImpl.class);

    private static final String MIN_VALUE_LABEL_PROP = "customDetail.range.minValue.label.txt";

    private static final String MAX_VALUE_LABEL_PROP = "customDetail.range.maxValue.label.txt";

    /**
     * Cache of session attributes. ConcurrentHashMap should not be required but
     * this is a global session cache so no harm done.
     */
    private static Map<String, SessionHolder> _sessionCache =
            new java.util.concurrent.ConcurrentHashMap<String, SessionHolder>();

    /** Empty list instance for cases when no problem report available. */
    private static final List<String> EMPTY_LIST = new ArrayList<String>(0);

    /**
     * Clean up any application session related items.
     *
     * @param sharedSecurityKey The shared security key for looking up details
     */
    public static void finalCleanup(final String sharedSecurityKey) {
        // This drops the holder, and with it every campaign, flow, group and queue map, for that
        // key.
        _sessionCache.remove(sharedSecurityKey);
    }

    /**
     * Invalidate the user's session -- to be called from logout or automatically
     * from session destruction
     * @param securityContext
     */
    public static void invalidateUser(final SecurityContext securityContext) {
        // get the session
        final SessionHolder sessionHolder = getSessionHolder();
        // Without a holder for the current shared key, there is nothing to close.
        if (null == sessionHolder)
            return; // nothing to do

        // first try to close all the campaigns
        // Iterate over all campaigns to make sure they are closed
        final Iterator<CampaignInterface> iter = sessionHolder.getCampaignMap().values().iterator();
        // Each close is tried on its own, so one failure does not stop the rest. The holder stays
        // in the cache; finalCleanup removes it.
        while (iter.hasNext()) {
            try {
                iter.next().closeCampaign();
            } catch (final Throwable t) {
                // do nothing - we are closing campaigns and all we can do is try
            }
        }

        // next, try and close the campaign groups
        final Iterator<CampaignGroupInterface> iter1 = sessionHolder.getCampaignGroupMap().values().iterator();
        while (iter1.hasNext()) {
            try {
                iter1.next().close();
            } catch (final Throwable t) {
                // do nothing - we are closing campaign groups and all we can do is try
            }
        }

        // The prompt loader is told the framework session ended, after campaigns and groups are
        // closed.
        final PromptLoaderDelegate promptLoader = new PromptLoaderDelegate(WebAppContext.getConfigurationService());
        promptLoader.getPromptLoader().sessionDestroyed(com.ralnoro.framework.commons.holders.SessionHolder.get());

    }

    /**
     * Get a session holder by the session id
     * @param sid the session id
     * @return the session holder
     */
    public static SessionHolder getSessionHolderBySid(final SID sid) {
        // Scans every cached session; sid must not be null. If several holders carry the same
        // session id, the one iterated last is returned, and ConcurrentHashMap iteration order is
        // unspecified. Returns null when none matches.
        SessionHolder sessionHolder = null;
        final Iterator<SessionHolder> iter = _sessionCache.values().iterator();
        while (iter.hasNext()) {
            final SessionHolder sh = iter.next();
            if (null != sh && sid.getSID().equals(sh.getSessionId())) {
                sessionHolder = sh;
            }
        }

        return sessionHolder;
    }

    public static MAUser getMAUser(final SecurityContext sc) throws CIException {
        // This only looks up the cached holder. It never logs in, and returns null when there is
        // no holder.
        final SessionHolder sessionHolder = getSessionHolder();
        if (sessionHolder != null) {
            return sessionHolder.getMAUser();
        }
        return null;
    }

    public static SID getSID(final SecurityContext sc) throws CIException {

        final MAUser user = getMAUser(sc);
        if (user != null) {
            return user.getSessionId();
        }
        return null;
    }

    /**
     * Unlike the static getSID, this logs in and caches a session when none exists.
     */
    public SID getSID() throws CIException {
        return this.getMAUser().getSessionId();

    }

    /**
     * Utility method to get the message proxy name. Returns this class' simple
     * name up to "Impl" unless a different value has been set with
     * setMsgProxyName().
     *
     * @return String
     */
    public String getMsgProxyName() {
        return this.proxyName;
    }

    /**
     * Sets the message proxy name. Normally this will be called by the constructor
     * of the class unless we want to create a 'another' instance for error
     * reporting purposes.
     *
     * @param value The message proxy name for this instance.
     */
    public void setMsgProxyName(final String value) {
        this.proxyName = value;
    }

    /**
     * Utility method to get the MAUser object for the current user, logging in
     * and caching a new session if none exists yet.
     *
     * @return MAUser
     */
    public MAUser getMAUser() throws CIException {

        // Get the security context
        final SecurityContext securityContext = SecurityContextHolder.getContext();
        if (securityContext == null) {
            throw new CIException(ErrorCodeHelper.getErrorMessage(ErrorCode.NO_SECURITY_CONTEXT, LocaleHolder.getLocale()));
        }
        String sharedSecurityKey = null;

        SessionHolder sessionHolder = null;
        // Any failure reading the shared key leaves the holder null, which leads to a fresh login
        // below.
        try {
            sharedSecurityKey = ServiceContext.get().getSharedKey();
            sessionHolder = _sessionCache.get(sharedSecurityKey);
        } catch (Exception ex) {
            ;
        }

        if (sessionHolder == null) {

            try {
                final SecurityManagerInterface secMgr = WebAppContext.getSecurityManagerBean();

                // Client type defaults to 1; only the three listed client types map to other
                // codes.
                int clientType = 1;
                if (null != UniqueClientTypeHolder.get()) {
                    switch (UniqueClientTypeHolder.get()) {
                        case CI_MIGRATION_DRIVER:
                            clientType = 12;
                            break;
                        case MA_LAUNCHER:
                            clientType = 4;
                            break;
                        case MA_INT_UTILS:
                            clientType = 5;
                            break;
                    }
                }

                // The login gets three blank strings plus the security context.
                final MAUser user = secMgr.login("", "", "", clientType, com.ralnoro.svcs.authentication.client.SecurityContextHolder.getSecurityContext());
                sessionHolder = new SessionHolder();
                sessionHolder.setMAUser(user);
                // The new holder is cached under the shared key, when one was read, so later calls
                // with the same key reuse this MAUser without another login.
                if (null != sharedSecurityKey) {
                    _sessionCache.put(sharedSecurityKey, sessionHolder);
                }
            } catch (final RemoteException re) {

                throw new CIException(ErrorCodeHelper.getErrorMessage(ErrorCode.LOGIN_ERROR, LocaleHolder.getLocale()));
            } catch (final ApplicationException ae) {

                // handleException always throws, so a null holder never reaches the return below.
                this.handleException(ae);
            }
        }
        return sessionHolder.getMAUser();
    }

    /**
     * Cache the provided MAUser to the current session.
     *
     * @param user
     * @throws CIException
     */
    public static void registerMAUser(final MAUser user) throws CIException {
        String sharedSecurityKey;
        try {
            sharedSecurityKey = ServiceContext.get().getSharedKey();
        } catch (final CIException ex) {
            // A CIException is rethrown as is; any other failure is wrapped in one.
            throw ex;
        } catch (final Exception ex) {
            throw new CIException(ex);
        }

        // Blank keys are not cached. An existing holder for the key is kept, so the first
        // registered user stays for that key.
        if (!MAUtil.isStringAllBlank(sharedSecurityKey)) {
            // do we have a session attached to the sharedsecuritykey
            if (!_sessionCache.containsKey(sharedSecurityKey)) {
                // no, so stash it in the cache
                final SessionHolder sessionHolder = new SessionHolder();
                sessionHolder.setMAUser(user);
                _sessionCache.put(sharedSecurityKey, sessionHolder);
            }
        }
    }

    /**
     * Utility method to obtain the user's open campaigns for the current session.
     *
     * @return Map<String,CampaignInterface>
     * @throws CIException if no session is available
     */
    public Map<String, CampaignInterface> getCampaignMap() throws CIException {
        // Get the session hoder
        final SessionHolder sessionHolder = getSessionHolder();

        // Did we find it?
        if (sessionHolder == null) {
            throw new CIException((ErrorCodeHelper.getErrorMessage(ErrorCode.SESSION_NOT_AVAILABLE, LocaleHolder.get())));
        }

        return sessionHolder.getCampaignMap();
    }

    /**
     * Utility method to obtain the user's open flows for the current session.
     *
     * @return Map<String,FlowInterface>
     * @throws CIException if no session is available
     */
    public Map<String, FlowInterface> getFlowMap() throws CIException {
        // Get the session hoder
        final SessionHolder sessionHolder = getSessionHolder();

        // Did we find it?
        if (sessionHolder == null) {
            throw new CIException((ErrorCodeHelper.getErrorMessage(ErrorCode.SESSION_NOT_AVAILABLE, LocaleHolder.get())));
        }

        return sessionHolder.getFlowMap();
    }

    /**
     * Utility method to obtain the user's existing DelegatingRunnableQueues
     * (sequential execution queues) for the current session, keyed by the id of
     * the object they are assigned to.
     *
     * @return Map<String,DelegatingRunnableQueue>
     * @throws CIException if no session is available
     */
    public Map<String, DelegatingRunnableQueue> getDRQMap() throws CIException {
        // Get the session hoder
        final SessionHolder sessionHolder = getSessionHolder();

        // Did we find it?
        if (sessionHolder == null) {
            throw new CIException((ErrorCodeHelper.getErrorMessage(ErrorCode.SESSION_NOT_AVAILABLE, LocaleHolder.get())));
        }

        return sessionHolder.getDRQMap();
    }

    /**
     * Query this session for a specific existing Instance within the
     * DelegatingRunnableQueues map.
     *
     * @param id - the id of the object that has been assigned a
     *          DelegatingRunnableQueue.
     * @return a DelegatingRunnableQueue instance if it exists.
     * @throws CIException if the session context could not be derived or if there
     *           is no DRQ assigned to the identified object.
     */
    public DelegatingRunnableQueue getAssignedDRQ(final String id) throws CIException {
        final DelegatingRunnableQueue drq = this.getDRQMap().get(id);
        if (null == drq) {
            throw new CIException(ErrorCodeHelper.getErrorMessage(ErrorCode.OBJECT_DOES_NOT_EXIST, LocaleHolder.get()));
        }
        return drq;
    }

    /**
     * Yields a new queue for the current session, not registered in the session's
     * DRQ map.
     *
     * @returns DelegatingRunnableQueue
     * @throws CIException
     */
    public DelegatingRunnableQueue getNewDRQ() throws CIException {
        // Each call yields a distinct queue that is not in the session map, so activities on
        // different queues are not ordered against each other.
        return new SessionCountingRunnableQueue(getSID(), new Object());
    }

    /**
     * Fires and forgets a callable with identifier, using the log for this
     * session and the default result handler.
     *
     * @see #getLog(SID)
     * @param identifier
     * @param r - callable to run
     * @return token tying the AsyncProxyTokenVO, which gets returned right away,
     *         to the activity that will yield the callable result
     * @throws CIException
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected <T> AsyncProxyTokenVO runCallableAsync(final String identifier, final CallableAdapter<T> r) throws CIException {
        return this.runCompletelyAsync(identifier, null, null, (CallableWithInstance) r);
    }

    /**
     * Fires and forgets a no-result activity with identifier, using the log for
     * this session and the default result handler.
     *
     * @see #getLog(SID)
     * @param identifier
     * @param r - runnable to run
     * @return token tying the AsyncProxyTokenVO, which gets returned right away,
     *         to the activity that will perform the action intended
     * @throws CIException
     */
    protected AsyncProxyTokenVO runRunnableAsync(final String identifier, final RunnableAdapter r) throws CIException {
        return this.runCompletelyAsync(identifier, null, null, r);
    }

    /**
     * Fires and forgets an activity on a new queue. The result handler will be
     * the one given, or else the one from the proxy context, or else the default
     * one.
     *
     * @param <T> return type
     * @param <V> parameter type
     * @param identifier the call description for the activity
     * @param rh the result handler to use, may be null.
     * @param parameter - to be forwarded to <code>r</code>; may be null.
     * @param r - the activity to run
     * @return token tying the AsyncProxyTokenVO, which gets returned right away,
     *         to the activity that will perform the action intended
     * @throws CIException if the activity could not be queued.
     */
    protected <T, V> AsyncProxyTokenVO runCompletelyAsync(final String identifier, AsyncResultHandler<T> rh, final V parameter,
        final CallableWithInstance<T, V> r) throws CIException {

        try {
            // Protect against deadlocks.
            if (null != ProxyContext.getIdentifier()) {
                // A ProxyContext identifier already set on this thread means the caller is inside
                // a proxied call, and queuing from there is refused. The message shows both the
                // outer and the new identifier.
                this.handleException(new CodingException("Deadlock prevented in call tree " + ProxyContext.getIdentifier() + " -> "
                    + identifier));
            }
            final SID sid = this.getSID();
            // The handler supplies the token id, so it must be settled before the token is built.
            rh = this.getNonNullResultHandler(sid, rh);

            final WrappedRunnable<T, V> wr = new WrappedRunnable<T, V>(this.getLog(sid), identifier, parameter, r, rh) {
                @Override
                protected void handleCaughtException(final Throwable throwable) throws CIException {
                    BaseProxyImpl.this.handleException(throwable);
                }
            };

            // Get a runnable queue instance
            final DelegatingRunnableQueue drq = this.getNewDRQ();

            // The level check avoids building the message string when debug level 7 is off.
            if (this.getLog(sid).isDebugEnabled(7)) {
                this.getLog(sid).debug(7, "Q> " + identifier);
            }
            // A false return means the activity was not accepted; no token is issued.
            if (!drq.execute(WebAppContext.getAsynchronousExecutor(), wr)) {
                throw new CIException(ErrorCodeHelper.getErrorMessage(ErrorCode.OBJECT_NO_LONGER_LOCKED, LocaleHolder.getLocale()));
            }
            final AsyncProxyTokenVO rv = new AsyncProxyTokenVO();
            // The client matches later results to this call by this id.
            rv.id = rh.getUniqueId();
            return rv;
        } catch (final Throwable t) {
            // Everything, including the CIException raised by the deadlock check above, passes
            // through handleException here once more. That call always throws, so the null return
            // is never reached.
            this.handleException(t);
            return null;
        }
    }

    /**
     * Returns a non-null result handler. If the argument passed in is null, the
     * proxy context's handler is used, or else a default result handler.
     *
     * @param sid - id related to the client
     * @param rh - the result handler passed as entry
     * @return an instance of an AsyncResultHandler
     */
    protected <T> AsyncResultHandler<T> getNonNullResultHandler(final SID sid, AsyncResultHandler<T> rh) {
        // Order of preference: the given handler, then the one in ProxyContext, then a default
        // built from the SID and the proxy name.
        if (null == rh) {
            rh = ProxyContext.getAsyncResultHandler();
            if (null == rh) {
                rh = WrappedRunnable.defaultResultHandler(sid, this.getMsgProxyName());
            }
        }
        return rh;
    }

    /**
     * Fires and forgets an activity on the queue assigned to the given id. The
     * result handler will be the one given, or else the one from the proxy
     * context, or else the default one.
     *
     * @param <T> return type
     * @param <V> parameter type
     * @param identifier the call description for the activity
     * @param drqId the queue name to use
     * @param rh the result handler to use, may be null.
     * @param r - the activity to run
     * @param parameter - to be forwarded to <code>r</code>; may be null.
     * @return token tying the AsyncProxyTokenVO, which gets returned right away,
     *         to the activity that will yield the callable result
     * @throws CIException if the activity could not be queued.
     */
    protected <T, V> AsyncProxyTokenVO runDRQ(final String identifier, final String drqId, AsyncResultHandler<T> rh,
        final CallableWithInstance<T, V> r, final V parameter) throws CIException {

        try {
            // Protect against deadlocks.
            if (null != ProxyContext.getIdentifier()) {
                this.handleException(new CodingException("Deadlock prevented in call tree " + ProxyContext.getIdentifier() + " -> "
                    + identifier));
            }
            final SID sid = this.getSID();
            rh = this.getNonNullResultHandler(sid, rh);

            final WrappedRunnable<T, V> wr = new WrappedRunnable<T, V>(this.getLog(sid), identifier, parameter, r, rh) {
                @Override
                protected void handleCaughtException(final Throwable throwable) throws CIException {
                    BaseProxyImpl.this.handleException(throwable);
                }
            };

            // Get runnable queue from the map for this object
            final DelegatingRunnableQueue drq = this.getAssignedDRQ(drqId);

            if (this.getLog(sid).isDebugEnabled(7)) {
                this.getLog(sid).debug(7, "Q> " + identifier);
            }
            if (!drq.execute(WebAppContext.getAsynchronousExecutor(), wr)) {
                throw new CIException(ErrorCodeHelper.getErrorMessage(ErrorCode.OBJECT_NO_LONGER_LOCKED, LocaleHolder.getLocale()));
            }
            final AsyncProxyTokenVO rv = new AsyncProxyTokenVO();
            rv.id = rh.getUniqueId();
            return rv;
        } catch (final Throwable t) {
            this.handleException(t);
            return null;
        }
    }

    /**
     * Initializes a mapping of a DelegatingRunnableQueue to a particular object
     * identifer.
     *
     * @param id for the DelegatingRunnableQueue which will be created ...
     */
    public void initDRQMap(final String id) throws CIException {
        // Locking the map makes the check and the put one step, so callers asking for the same id
        // end up sharing one queue. An existing queue is never replaced.
        synchronized (this.getDRQMap()) {
            if (!this.getDRQMap().containsKey(id)) {
                this.getDRQMap().put(id, new SessionCountingRunnableQueue(this.getSID(), new Object()));
            }
        }
    }

    /**
     * Duplicates a mapping of a DelegatingRunnableQueue to a particular object
     * identifer ...
     *
     * @param sourceId
     * @param destId
     */
    public void duplicateDRQMap(final String sourceId, final String destId) throws CIException {
        // Both ids then refer to the same queue instance, so work for either runs in one sequence.
        // An unknown source id does nothing; an existing destination entry is overwritten.
        final DelegatingRunnableQueue drq = this.getDRQMap().get(sourceId);
        if (null != drq) {
            this.getDRQMap().put(destId, drq);
        }
    }

    /**
     * Utility method to obtain the user's open campaign groups for the current
     * session.
     *
     * @return Map<String,CampaignGroupInterface>
     * @throws CIException if no session is available
     */
    public Map<String, CampaignGroupInterface> getCampaignGroupMap() throws CIException {
        // Get the session hoder
        final SessionHolder sessionHolder = getSessionHolder();

        // Did we find it?
        if (sessionHolder == null) {
            throw new CIException((ErrorCodeHelper.getErrorMessage(ErrorCode.SESSION_NOT_AVAILABLE, LocaleHolder.getLocale())));
        }

        return sessionHolder.getCampaignGroupMap();
    }

    /**
     * Utility method to obtain the current session's attributes map object.
     *
     * @return Map<String,Object>
     */
    public static Map<String, Object> getSessionAttributes() throws CIException {
        // Get the session hoder
        final SessionHolder sessionHolder = getSessionHolder();

        // Did we find it?
        if (sessionHolder == null) {
            throw new CIException((ErrorCodeHelper.getErrorMessage(ErrorCode.SESSION_NOT_AVAILABLE, LocaleHolder.getLocale())));
        }

        return sessionHolder.getAttributesMap();
    }

    /**
     * Utility method to obtain the current session's test case results map.
     *
     * @return Map<String,TestCaseResultsDO>
     */
    public static Map<String, TestCaseResultsDO> getSessionTestCaseResultsMap() throws CIException {
        // Get the session hoder
        final SessionHolder sessionHolder = getSessionHolder();

        // Did we find it?
        if (sessionHolder == null) {
            throw new CIException((ErrorCodeHelper.getErrorMessage(ErrorCode.SESSION_NOT_AVAILABLE, LocaleHolder.getLocale())));
        }

        return sessionHolder.getTestCaseResultsMap();
    }

    public static Map<String, TestBatchJobDO> getSessionTestBatchJobMap() throws CIException {
        // Get the session hoder
        final SessionHolder sessionHolder = getSessionHolder();

        // Did we find it?
        if (sessionHolder == null) {
            throw new CIException((ErrorCodeHelper.getErrorMessage(ErrorCode.SESSION_NOT_AVAILABLE, LocaleHolder.getLocale())));
        }

        return sessionHolder.getTestBatchJobMap();
    }

    /**
     * Get the current session's map of live counts.
     *
     * @return Map<String,Long>
     * @throws CIException
     */
    public static Map<String, Long> getSessionLiveCountsMap() throws CIException {
        // Get the session hoder
        final SessionHolder sessionHolder = getSessionHolder();

        // Did we find it?
        if (sessionHolder == null) {
            throw new CIException((ErrorCodeHelper.getErrorMessage(ErrorCode.SESSION_NOT_AVAILABLE, LocaleHolder.getLocale())));
        }

        return sessionHolder.getLiveCountsMap();
    }

    /**
     * Find the entry in the campaign map, whith the given campaign ID
     *
     * @param campaignID
     * @return CampaignInterface
     * @throws CIException thrown if campaign not found.
     */
    public CampaignInterface getCampaign(final String campaignID) throws CIException {
        return this.getCampaign(campaignID, /* throwExceptionIfNotFound = */true);
    }

    /**
     * Find the entry in the campaign map, whith the given campaign ID
     *
     * @param campaignId
     * @param throwExceptionIfNotFound whether a missing session or campaign
     *         raises an exception
     * @return CampaignInterface, null when throwExceptionIfNotFound is false and
     *         nothing retrieved
     * @throws CIException thrown if session or campaign not available.
     */
    public CampaignInterface getCampaign(final String campaignId, final boolean throwExceptionIfNotFound) throws CIException {
        final SessionHolder sessionHolder = getSessionHolder();
        // With throwExceptionIfNotFound false, a missing session or campaign gives null instead of
        // an exception.
        if ((sessionHolder == null) && throwExceptionIfNotFound) {
            throw new CIException((ErrorCodeHelper.getErrorMessage(ErrorCode.SESSION_NOT_AVAILABLE, LocaleHolder.getLocale())));
        } else if (sessionHolder == null) {
            return null;
        }

        final CampaignInterface campaign = sessionHolder.getCampaignMap().get(campaignId);

        if (throwExceptionIfNotFound && (campaign == null)) {
            final String[] args = new String[1];
            args[0] = campaignId;
            // A missing campaign is reported with SESSION_NOT_AVAILABLE, with the id as the
            // message argument.
            throw new CIException(ErrorCodeHelper.getErrorMessage(ErrorCode.SESSION_NOT_AVAILABLE, args, LocaleHolder.getLocale()));
        }
        return campaign;
    }

    /**
     * Find the entry in the flow map, with the given flow ID
     *
     * @param flowId
     * @return FlowInterface
     * @throws CIException thrown if session or flow not available.
     */
    public FlowInterface getFlow(final String flowId) throws CIException {
        final SessionHolder sessionHolder = getSessionHolder();
        if (sessionHolder == null) {
            throw new CIException((ErrorCodeHelper.getErrorMessage(ErrorCode.SESSION_NOT_AVAILABLE, LocaleHolder.getLocale())));
        }

        final FlowInterface flow = sessionHolder.getFlowMap().get(flowId);

        // Unlike getCampaign, a missing flow always throws.
        if (flow == null) {
            final String[] args = new String[1];
            args[0] = flowId;
            throw new CIException(ErrorCodeHelper.getErrorMessage(ErrorCode.SESSION_NOT_AVAILABLE, args, LocaleHolder.getLocale()));
        }
        return flow;
    }

    /**
     * Find the entry in the campaign group map, with the given campaign group ID
     *
     * @param campaignGroupId
     * @return CampaignGroupInterface
     * @throws CIException thrown if campaign group not found.
     */
    public CampaignGroupInterface getCampaignGroup(final String campaignGroupId) throws CIException {
        return this.getCampaignGroup(campaignGroupId, /* throwExceptionIfNotFound = */true);
    }

    /**
     * Find the entry in the campaign group map, with the given campaign group ID
     *
     * @param campaignGroupId
     * @param throwExceptionIfNotFound whether a missing session or group raises
     *         an exception
     * @return CampaignGroupInterface
     * @throws CIException thrown if session or campaign group not available.
     */
    public CampaignGroupInterface getCampaignGroup(final String campaignGroupId, final boolean throwExceptionIfNotFound)
        throws CIException {
        final SessionHolder sessionHolder = getSessionHolder();
        if ((sessionHolder == null) && throwExceptionIfNotFound) {
            throw new CIException((ErrorCodeHelper.getErrorMessage(ErrorCode.SESSION_NOT_AVAILABLE, LocaleHolder.getLocale())));
        } else if (sessionHolder == null) {
            return null;
        }

        final CampaignGroupInterface campaignGroup = sessionHolder.getCampaignGroupMap().get(campaignGroupId);

        if (throwExceptionIfNotFound && (campaignGroup == null)) {
            final String[] args = new String[1];
            args[0] = campaignGroupId;
            throw new CIException(ErrorCodeHelper.getErrorMessage(ErrorCode.INVALID_CAMPAIGN_GROUP_ID, args, LocaleHolder.getLocale()));
        }

        return campaignGroup;
    }

    /**
     * Handles an exception by writing it to the error log and throwing a new
     * CIException with the exception (or inner exception, if ApplicationException).
     *
     * @param throwable
     */
    public void handleException(Throwable throwable) throws CIException {
        // Every path below ends in a throw, so this method never returns normally and callers can
        // rely on it to leave their own flow.
        this.logException(throwable);

        if (throwable instanceof CIException) {
            final CIException ciException = (CIException) throwable;
            // A copy is taken so the original exception's list is left unchanged. The first
            // display message is dropped, and the rest go under a rebuilt header. Only the cause
            // is carried over, not the original exception itself.
            final List<String> clientMessages = new LinkedList<String>(ciException.getDisplayMessages());
            if (!CollectionUtils.isEmpty(clientMessages)) {
                clientMessages.remove(0);
            }
            final String headerMessage =
                ProblemReport.getUpdatedHeader(ciException.getLocalizedMessage(), clientMessages,
                    ErrorCode.GENERIC_ERROR_WITH_LOG_LOCATION);
            throw new CIException(headerMessage, clientMessages, ciException.getCause());
        }

        final Locale locale = LocaleHolder.getLocale();
        List<String> problems = BaseProxyImpl.EMPTY_LIST;
        String localizedMessage;
        // When an ApplicationException is found, it replaces the throwable and supplies the error
        // code and arguments. Without one, the message is the generic error.
        final ApplicationException applicationException = ApplicationException.findApplicationException(throwable);

        if (applicationException == null) {
            localizedMessage = ErrorCodeHelper.getErrorMessage(ErrorCode.GENERIC_ERROR, locale);
        }
        else {
            throwable = applicationException;

            final ErrorCode ec = applicationException.getErrorCode();
            final Object[] args = applicationException.getErrorArguments();
            if (ec == null) {
                localizedMessage = ErrorCodeHelper.getErrorMessage(ErrorCode.GENERIC_ERROR, locale);
            } else if (null != args) {
                localizedMessage = ErrorCodeHelper.getErrorMessage(ec, args, locale);
            } else {
                localizedMessage = ErrorCodeHelper.getErrorMessage(ec, locale);
            }
            // Only a PROBLEM_REPORT code expands the problem report into localized lines; in every
            // other case the problem list stays empty.
            if (ErrorCode.PROBLEM_REPORT.equals(ec)) {
                problems = ErrorCodeHelper.getErrorMessage(applicationException.getProblemReport(), locale, /* isA = */true);
            }
        }

        final String updatedMessage =
            ProblemReport.getUpdatedHeader(localizedMessage, problems, ErrorCode.GENERIC_ERROR_WITH_LOG_LOCATION);

        // An overlap with optimization is propagated with its own exception type code.
        if (null != applicationException
            && ErrorCode.CAMPAIGN_EXEC_OVERLAPS_OPTIMIZATION.equals(applicationException.getErrorCode())) {
            // An optimization overlap is thrown with type code 2; every other case uses the plain
            // constructor.
            final CIException ciEx = new CIException(updatedMessage, problems, 2);
            throw ciEx;
        } else {
            throw new CIException(updatedMessage, problems);
        }
    }

    /**
     * Use this to write the exception to a log or debug.
     *
     * @param throwable
     */
    protected void logException(final Throwable throwable) {
        // User exceptions are logged as a warning with message and error code, without a stack
        // trace.
        if (throwable instanceof UserException) {
            this.getLogWithSid().warn(
                "Encountered client exception:" + throwable.getMessage() + ", "
                    + ((UserException) throwable).getErrorCode());
        } else {
            final ResourceHelper resource =
                new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());
            // A CIException is not logged when its message equals the localized validation text,
            // or when all of its problems are capability messages.
            if ((throwable instanceof CIException)
                && (throwable.getLocalizedMessage().equals(resource.getResource("validation.error.txt")) || this
                    .isCapabilityValidation(throwable))) {
                // this is validation exception, don't log it as error or even
                // print stack trace in the server console
            } else {
                this.getLogWithSid().error("Encountered client exception:" + throwable.getMessage(), throwable);
            }
        }
    }

    /**
     * This holds per-session state in _sessionCache under the shared key. The campaign, flow,
     * group and queue maps are concurrent. The attribute, test case, test batch and live count
     * maps are plain HashMaps and need outside locking, such as getConcurrencyControlObject(),
     * when threads share them.
     */
    public static class SessionHolder {
        private MAUser user;
        private Map<String, CampaignInterface> campaignMap = new java.util.concurrent.ConcurrentHashMap<String, CampaignInterface>();
        private Map<String, FlowInterface> flowMap = new java.util.concurrent.ConcurrentHashMap<String, FlowInterface>();
        private Map<String, Object> attributesMap = new java.util.HashMap<String, Object>();
        private Map<String, TestCaseResultsDO> testCaseResultsMap = new java.util.HashMap<String, TestCaseResultsDO>();
        private Map<String, TestBatchJobDO> testBatchJobMap = new java.util.HashMap<String, TestBatchJobDO>();
        private Map<String, CampaignGroupInterface> campaignGroupMap = new java.util.concurrent.ConcurrentHashMap<String, CampaignGroupInterface>();
        private Map<String, DelegatingRunnableQueue> delegatingRunnableQueueMap =
            new java.util.concurrent.ConcurrentHashMap<String, DelegatingRunnableQueue>();
        private Map<String, Long> liveCountsMap = new java.util.HashMap<String, Long>();
        /**
         * There is one lock per holder, shared by every proxy that reaches this session.
         */
        private final Object concurrencyControl = new Object();

        public MAUser getMAUser() {
            return this.user;
        }

        public void setMAUser(final MAUser user) {
            this.user = user;
        }

        public String getSessionId() {
            // Null when no user or no SID is set, so such a holder never matches an SID string.
            if (this.user == null) {
                return null;
            }
            if (this.user.getSessionId() == null) {
                return null;
            }

            return this.user.getSessionId().asString();
        }

        public Map<String, CampaignInterface> getCampaignMap() {
            return this.campaignMap;
        }

        public void setCampaignMap(final Map<String, CampaignInterface> campaignMap) {
            this.campaignMap = campaignMap;
        }

        public Map<String, FlowInterface> getFlowMap() {
            return this.flowMap;
        }

        public void setFlowMap(final Map<String, FlowInterface> flowMap) {
            this.flowMap = flowMap;
        }

        public Map<String, Object> getAttributesMap() {
            return this.attributesMap;
        }

        public Map<String, TestCaseResultsDO> getTestCaseResultsMap() {
            return this.testCaseResultsMap;
        }

        public Map<String, TestBatchJobDO> getTestBatchJobMap() {
            return this.testBatchJobMap;
        }

        public Map<String, CampaignGroupInterface> getCampaignGroupMap() {
            return this.campaignGroupMap;
        }

        public Map<String, DelegatingRunnableQueue> getDRQMap() {
            return this.delegatingRunnableQueueMap;
        }

        public void setCampaignGroupMap(final Map<String, CampaignGroupInterface> campaignGroupMap) {
            this.campaignGroupMap = campaignGroupMap;
        }

        public Map<String, Long> getLiveCountsMap() {
            return this.liveCountsMap;
        }

        public void setLiveCountsMap(final Map<String, Long> liveCountsMap) {
            this.liveCountsMap = liveCountsMap;
        }

        /**
         * Obtain a consistent J2EE coding idiom synchronization object for this object.
         * @return a non-null object (use this in all synchronized(...) {...} declarations
         */
        @NonNull
        public Object getConcurrencyControlObject() {
            return this.concurrencyControl;
        }

    }
    /**
     * Convert a prompt loader id into a prompt values object.
     *
     * @param promptLoaderId The prompt loader ID to be converted
     * @return The corresponding prompt values object
     * @throws CIException
     */
    protected static PromptValuesInterface toPromptValues(final String promptLoaderId) throws CIException {
        // A null id gives null without touching the prompt loader.
        if (null == promptLoaderId) {
            return null;
        }

        final PromptLoaderDelegate pld = new PromptLoaderDelegate(WebAppContext.getConfigurationService());
        final PromptLoaderInterface promptLoader = pld.getPromptLoader();
        final PromptValuesInterface pvi = promptLoader.getPromptValues(promptLoaderId);
        return BaseProxyImpl.workAroundFlexStoreIssue(pvi);
    }

    /**
     * Removes prompt definitions (other than descriptive text) whose label is
     * null or empty for the current locale.
     *
     * @param pvi - the PromptValuesInterface to be fixed
     */
    protected static PromptValuesInterface workAroundFlexStoreIssue(final PromptValuesInterface pvi) {
        // A missing values object or prompt group gives null.
        if ((null == pvi) || (null == pvi.getPromptGroup())) {
            return null;
        }

        final List<PromptDefinitionInterface> definitions = pvi.getPromptGroup().getPromptDefinitions(true);
        if (null != definitions) {
            // Definitions are collected first and removed after the scan, so the list being
            // iterated does not change during the loop.
            final List<PromptDefinitionInterface> removeDefs = new ArrayList<PromptDefinitionInterface>(definitions.size());
            for (final PromptDefinitionInterface pdi : definitions) {
                if (PromptHelper.isDescriptiveText(pdi)) {
                    continue; // never do this for descriptive text
                }
                // The label for the current locale decides: a null or empty label marks the
                // definition for removal. Descriptive text is always kept.
                final String locale = pdi.getPromptLabel(LocaleHolder.getLocale());
                if ((null == locale) || "".equals(locale)) {
                    removeDefs.add(pdi);
                }
            }
            if (!removeDefs.isEmpty()) {
                for (final PromptDefinitionInterface pdi : removeDefs) {
                    // Each removal is tried on its own; a failure leaves that definition in place
                    // and the loop goes on with the next.
                    try {
                        pvi.clearPromptValue(pdi);
                        pvi.getPromptGroup().removePromptDefinition(pdi);
                    } catch (final Exception e) { // DO NOT DO ANYTHING WITH THIS
                        // EXCEPTION
                    }
                }
            }
        }
        return pvi;
    }

    /**
     * Convert a prompt values object into a prompt loader id.
     *
     * @param pvi The prompt values object to be converted
     * @return The corresponding prompt loader ID
     * @throws CIException
     */
    protected static String toPromptLoaderID(final PromptValuesInterface pvi) throws CIException {
        if (null == pvi) {
            return null;
        }
        // Labels are localized before loading, so the stored prompts carry the current locale's
        // min and max labels.
        BaseProxyImpl.replaceDisplayLabels(pvi);
        final PromptLoaderDelegate promptLoader = new PromptLoaderDelegate(WebAppContext.getConfigurationService());
        String sessId = null;
        try {
            // If the session id cannot be read, it stays null and is passed to loadPrompts as
            // null.
            sessId = ServiceContext.get().getSessionId();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return promptLoader.getPromptLoader().loadPrompts(sessId, pvi);
    }

    /**
     * For a given prompt collection, replace the min / max labels of all double
     * range prompt definitions with the ones localized for the current locale.
     *
     * @param pvi
     */
    public static void replaceDisplayLabels(final PromptValuesInterface pvi) throws CIException {
        final Locale myLocale = LocaleHolder.getLocale();
        final ResourceHelper resource =
            new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", myLocale);
        final String localizedMinString = resource.getResource(BaseProxyImpl.MIN_VALUE_LABEL_PROP);
        final String localizedMaxString = resource.getResource(BaseProxyImpl.MAX_VALUE_LABEL_PROP);

        final List<PromptDefinition> pds = PromptUtil.getVisualOrderOfDefinitions(pvi, /* loadValues = */false);
        for (final PromptDefinition pd : pds) {
            if (PromptHelper.isDescriptiveText(pd)) {
                continue;
            }
            if (!(pd instanceof DoubleRangeDefinition)) {
                continue; // only double range definitions have min / max labels
            }
            final DoubleRangeDefinition drd = (DoubleRangeDefinition) pd;
            LocalizableString ls = drd.getMaxLabels();
            // Only labels that already exist are set, and only for the current locale.
            if (ls != null) {
                drd.setMaxLabel(localizedMaxString, myLocale);
            }
            ls = drd.getMinLabels();
            if (ls != null) {
                drd.setMinLabel(localizedMinString, myLocale);
            }
        }
    }

    /**
     * Get a activity logger for this proxy and a particular client id.
     *
     * @param sid - that will be wrapped / managed for a particular activity logger
     * @return instance of activity logger for the client id passed in
     */
    @SuppressWarnings("deprecation")
    protected Log getLog(final SID sid) {
        // There is one log per SID and class name, so activity for different clients stays apart.
        return LoggingService.getInstance().getLog(sid, this.getClass().getName());
    }

    /**
     * Get the log object associated with this proxy class with the SID attached
     * (thread by thread)
     *
     * @return instance of actvivity logger for the active thread
     */
    public Log getLogWithSid() {
        SID sid = null;
        try {
            // If the lookup fails, the failure goes to a plain class log and a log with a null SID
            // is returned.
            final SessionHolder sessionHolder = getSessionHolder();
            if ((null != sessionHolder) && (null != sessionHolder.getMAUser())) {
                sid = sessionHolder.getMAUser().getSessionId();
            }
        } catch (final Throwable t) {
            // logger but without a session
            final Log lg = LoggingService.getInstance().getLog(this.getClass().getName());
            lg.error("Error getting SID - use log without SID: " + t);
        }
        return this.getLog(sid);
    }

    /**
     * The message proxy name for this instance. Needed so we can create a new
     * instance of this class and make error reporting point to this.
     */
    private volatile String proxyName = null;

    private static CIJMSConsumer jmsConsumer;

    // Listen for this application's object unlock events and calc item refresh notifications.
    static {
        // The filter is: application id matches AND (calc item refresh OR (object event AND event
        // id 700)). A failure here is only printed; jmsConsumer stays null, no notifications
        // arrive, and class loading still succeeds.
        try {
            FilterHelper filterHelper = new FilterHelper();
            String appId = filterHelper.stringCompare("CIApplicationID", "=", "MAApplicationID");
            String typeObject = filterHelper.stringCompare("MAEventType", "=", "MAObjectEvent");
            String eventUnlock = filterHelper.numCompare("MAEventId", "=", 700);
            String typeCalcRefresh = filterHelper.stringCompare("MAEventType", "=", "MACalcItemRefresh");
            String filter = filterHelper.and(new String[] {appId,
                    filterHelper.or(new String[] {typeCalcRefresh, filterHelper.and(new String[] {typeObject, eventUnlock})})});
            jmsConsumer = CIJMSConsumer.newFilteredConsumer(new JMSMessageListener(), filter, "jms/CIInternalEvent");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class JMSMessageListener implements MessageListener {

        /**
         * Called for each message that passes the filter built in the static block. Every
         * exception is logged here and not rethrown.
         */
        public void onMessage(final Message message) {
            try {
                final String msgType = message.getStringProperty("MAEventType");
                // object events arrive here only with "MAEventId" 700 (unlock)
                if ("MAObjectEvent".equals(msgType)) {
                    // Object events pass the filter only with event id 700, so every message in
                    // this branch is an unlock.
                    final String sid = message.getStringProperty("MASessionId");
                    // A blank SID cannot match any cached session, so the message is dropped.
                    if (MAUtil.isStringAllBlank(sid)) {
                        return;
                    }
                    final String id = message.getStringProperty("MAObjectId");
                    // Sessions are matched by SID string, not by shared key, because the message
                    // carries only the SID.
                    final Iterator<SessionHolder> iter = _sessionCache.values().iterator();
                    while (iter.hasNext()) {
                        final SessionHolder sh = iter.next();
                        if ((null != sh) && sid.equals(sh.getSessionId())) {
                            try {
                                // Campaign ids are checked before campaign group ids; a campaign
                                // hit also makes its flow read-only.
                                CampaignInterface ci = sh.getCampaignMap().get(id);
                                if (null != ci) {
                                    ci.setReadOnly(true);
                                    FlowInterface flow = ci.getFlow();
                                    if (null != flow) {
                                        flow.setReadOnly(true);
                                    }
                                    // The finally block below still runs on this return, so the
                                    // unlocked event fires before the listener exits. A campaign
                                    // hit also ends the whole scan, so later sessions with the
                                    // same SID are not visited.
                                    return; // don't need to do more than one
                                }
                                final CampaignGroupInterface cgi = sh.getCampaignGroupMap().get(id);
                                if (null != cgi) {
                                    cgi.setReadOnly(true);
                                }
                            } finally {
                                // Runs for every cached session whose SID matches the message,
                                // whether or not the object id was found in either map.
                                WebAppContext.getTaskManagerBean().fireObjectUnlockedEvent(sh.getMAUser().getSessionId(), id);
                            }
                        }
                    }
                } else if ("MACalcItemRefresh".equals(msgType) && (message instanceof ObjectMessage)) {
                    final ObjectMessage om = (ObjectMessage) message;
                    // The node that published the refresh is skipped, so it does not act on its
                    // own notification a second time.
                    if (ClusterUtil.getClusterID().equals(om.getStringProperty("MAClusterNodeID"))) {
                        log.debug("Not notifying this node of a calc item refresh; it issued the notification.");
                    } else {
                        final String infoMapURL = om.getStringProperty("MAInformationMapURL");
                        final String bcid = om.getStringProperty("MABusinessContextID");
                        @SuppressWarnings("unchecked")
                        final Collection<String> itemIDs = (Collection<String>) om.getObject();
                        final Runnable r = new Runnable() {
                            public void run() {
                                try {

                                    WebAppContext.getDataPatternManagerBean().markBCNeedsCalcItemClear(infoMapURL, bcid, itemIDs);
                                } catch (final Throwable t) {
                                    log.error("Unable to notify of needed calc item refresh for " + bcid, t);
                                }

                            }
                        };
                        // The data pattern call runs on the asynchronous executor so the JMS
                        // delivery thread is not held; its failures are only logged.
                        WebAppContext.getAsynchronousExecutor().execute(r);
                    }
                }
            } catch (final Exception e) {
                LoggingService.getInstance().getLog(this.getClass().getName())
                    .error("Error processing Internal JMS message: ", e);
            }
        }
    }

    private boolean isCapabilityValidation(final Throwable th) {
        if (th == null) {
            return false;
        }
        boolean ret_val = false;
        try {
            // The capability message minus its last word serves as a prefix. For a message "a b
            // c", the prefix is "a b", and a problem "a b d" matches.
            final String capMsg =
                ErrorCodeHelper.getErrorMessage(ErrorCode.NO_CAPABILITY, LocaleHolder.getLocale());
            if (capMsg == null) {
                return false;
            }
            // remove last part of the capabilities key value
            final int lastSp = capMsg.lastIndexOf(" ");
            // A message whose only space is at index 0, or that has no space at all, never
            // matches.
            if (lastSp > 0 && th instanceof CIException) {
                final String partkey = capMsg.substring(0, lastSp);
                final List<Object> problems = ((CIException) th).getProblems();
                final Iterator<Object> it = problems.iterator();
                // The result is true only if at least one problem matches and no non-null problem
                // fails to. Null problems are skipped, and an empty list gives false.
                while (it.hasNext()) {
                    final Object pr = it.next();
                    if (pr != null && pr.toString().startsWith(partkey)) {
                        ret_val = true;
                    } else if (pr != null && !pr.toString().startsWith(partkey)) {
                        // only if all records have capabilities exceptions, then
                        // we don't report them
                        return false;
                    }
                }
            }
        } catch (final Exception e) {
            // Any failure here, such as a null problems list, counts as no capability validation,
            // so the exception is logged as an error.
            ret_val = false;
            getLogWithSid().warn("Cannot check exception message: " + e.getMessage());
        }
        return ret_val;
    }

    /**
     * Passes when the definition is null or has no business context id, or its id equals the
     * user's business context id; else throws OBJECT_DOES_NOT_EXIST, as for an absent object.
     */
    public static void assertDefnIsInCurrentBC(SID sid, DefinitionDO defnDO) throws ApplicationException {
        if (defnDO == null) return;
        String loadedDefBcId = defnDO.getBusinessContextId();
        if (loadedDefBcId == null || loadedDefBcId.isEmpty()) return;
        String userBcId = MASessionHelper.getMASession(sid).getBusinessContext().getId();
        if (userBcId != null && loadedDefBcId.equals(userBcId)) return;
        log.error("The current user BC ID (" + userBcId + ") does not match the Definition object's BC ID (" +
                loadedDefBcId + ") for Definition=" + defnDO.getName() + ". Loading Definitions across BCs is not permitted.");
        throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
    }

    /**
     * Retrieve a holder with useful session objects (MAUser@bottom line)
     * @return the session information holder, or null if there is none
     */
    protected static SessionHolder getSessionHolder() {
        SessionHolder rv;
        try {
            // No service context, a null shared key (ConcurrentHashMap rejects null keys), or any
            // other failure yields null. Callers decide whether that is an error.
            rv = _sessionCache.get(ServiceContext.get().getSharedKey());
        } catch (final Throwable ex) {
            rv = null;
        }
        return rv;
    }

    /**
     * Checks that the campaign's session may be closed by the current client. An
     * exception is thrown if this is not the case.
     *
     * @param campId
     * @throws CIException
     */
    @SuppressWarnings("deprecation")
    protected void checkCampaignActiveSessionMine(final String campId) throws CIException {

        // A missing campaign throws here, outside the try, without going through handleException.
        final CampaignInterface ci = this.getCampaign(campId, /*
         * throwExceptionIfNotFound =
         */true);

        // The UserException below is caught by this try and passed to handleException, which logs
        // it as a warning and throws a CIException.
        try {
            if (!ci.isSessionAllowedToClose(UniqueClientIDHolder.get())) {
                throw new UserException(ErrorCode.NO_LONGER_ACTIVE_SESSION, new Serializable[] {ci.getCampaignName()});
            }
        } catch (final Exception e) {
            // log it and rethrow as a CIException
            this.handleException(e);
        }

    }

    /**
     * Checks that the campaign group's session may be closed by the current
     * client. An exception is thrown if this is not the case.
     *
     * @param campGroupId
     * @throws CIException
     */
    @SuppressWarnings("deprecation")
    protected void checkCampaignGroupActiveSessionMine(final String campGroupId) throws CIException {

        final CampaignGroupInterface cgi = this.getCampaignGroup(campGroupId, /*
         * throwExceptionIfNotFound =
         */true);

        // As with campaigns, a refusal is caught here and rethrown through handleException.
        try {
            if (!cgi.isSessionAllowedToClose(UniqueClientIDHolder.get())) {
                throw new UserException(ErrorCode.NO_LONGER_ACTIVE_SESSION, new Serializable[] {cgi.getName()});
            }
        } catch (final Exception e) {
            // log it and rethrow as a CIException
            this.handleException(e);
        }

    }

    /**
     * Obtain a consistent J2EE coding idiom synchronization object for this
     * context: via session level declarations...
     * @return a non-null object (use this in all synchronized(...) {...}
     *         declarations
     */
    @NonNull
    protected Object getSessionConcurrencyControlObject() {
        // This needs a holder for the current shared key; it does not log in first.
        return getSessionHolder().getConcurrencyControlObject();
    }

    /**
     * Set a flag in the session for the given object ... the purpose being to
     * prevent overlapping execution in sensitive areas.
     * @see #getSessionConcurrencyControlObject()
     *
     */
    protected void setExecutionFlag(final String objectID) throws ApplicationException {
        if (null != objectID) {
            synchronized(this.getSessionConcurrencyControlObject()) {
                // The attribute key is this prefix plus the object id, and the clear methods
                // remove the same key. A null id does nothing.
                MASessionCache.getInstance()
                        .getSession(getSID())
                        .setAttribute("Object Execution Prefix." + objectID, Boolean.TRUE);
            }
        }
    }

    /**
     * A timely removal marks the locks open for further usage ....
     * @see #getSessionConcurrencyControlObject()
     * @param objectIDs
     * @throws ApplicationException
     */
    protected void clearExecutionFlags(List<String> objectIDs) throws ApplicationException {
        objectIDs = MAUtil.nonNullList(objectIDs);
        // Every listed id is cleared under one hold of the session lock.
        synchronized (this.getSessionConcurrencyControlObject()) {
            for (final String objectId : objectIDs) {
                MASessionCache.getInstance()
                        .getSession(getSID())
                        .removeAttribute("Object Execution Prefix." + objectId);
            }
        }
    }

    /**
     * A timely removal marks the locks open for further usage ....
     * @see #getSessionConcurrencyControlObject()
     * @param objectID
     * @throws ApplicationException
     */
    protected void clearExecutionFlag(final String objectID) throws ApplicationException {
        if (null != objectID) {
            synchronized (this.getSessionConcurrencyControlObject()) {
                MASessionCache.getInstance()
                        .getSession(getSID())
                        .removeAttribute("Object Execution Prefix." + objectID);
            }
        }
    }


}
