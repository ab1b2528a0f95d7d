/*
 * Maps each internal session to one shared execution session per user and business context,
 * logging in a new session the first time one is needed. getExecutionSID turns the caller's
 * resolved user id and business context into keys for two sorted maps: userMap holds the shared
 * SID for each user and business context, and sessionMap records which internal SIDs currently use
 * it. A five-minute auditor drops sessionMap entries whose source session is gone or whose
 * business context changed. It also counts the audits in which a shared SID has no remaining
 * internal SID, and hands expired shared SIDs to a background task that decrements their session
 * counter. Map and kill-counter updates happen under the instance lock.
 */
package com.ralnoro.analytics.crm.security.ejb;

import com.ralnoro.analytics.crm.audit.AuditManager;
import com.ralnoro.analytics.crm.audit.Auditor;
import com.ralnoro.analytics.crm.audit.AuditorBase;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.SIDHierarchy;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SIDProvider;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/** Provides a mechanism to share the same execution session across internal sessions of a given user.
 * <ul><li>There is one shared session for each user and each Business Context.
 * <li>Each shared session has a kill counter, incremented at each audit where no internal session is associated with it.
 *  Once the kill counter reaches the configured number of idle windows (3 by default), the session counter is decremented.
 * </ul>
 *
 */
public class PerUserSessionSIDProvider implements SIDProvider
{
    /**
     * Created lazily by getLog rather than at construction.
     */
    private Log log;
    
    /**
     * Holds the shared SID for each user and business context; keys are built from the resolved
     * user id, not from a SID string, and include the business context's modification date.
     */
    private final Map<SessionKey,SID> userMap = new TreeMap<SessionKey,SID>();
    
    /**
     * Maps an internal source SID and its business context to the shared SID it runs under; the
     * audit prunes entries whose source is dead or whose context changed.
     */
    private final Map<SessionKey,SID> sessionMap = new TreeMap<SessionKey,SID>();
    
    /**
     * Counts the consecutive audits in which a shared SID had no live internal session; an entry
     * appears at the first idle audit and is reset to zero when getExecutionSID hands that SID out
     * again.
     */
    private final Map<SID,AtomicInteger> killCounter = new HashMap<SID,AtomicInteger>();
    
    /**
     * Set by the first constructor call; any later construction throws IllegalStateException.
     */
    private static PerUserSessionSIDProvider instance = null;
    
    public PerUserSessionSIDProvider()
    {
        if (null == instance)
            instance = this;
        else
            throw new IllegalStateException();

        // Reached only after the singleton check passes, so a second construction attempt does not
        // register another auditor.
        AuditManager.registerAuditor(new SessionAuditor());
    }
    
    
    /**
     * Returns the shared SID that work for source should run under, or source itself when sharing
     * is disabled, when the session has no business context, or when any step fails. Synchronized
     * so that concurrent callers cannot both miss in userMap and log in two shared sessions for
     * one user.
     */
    @Override
    public synchronized SID getExecutionSID(SID source)
    {
        // Only the property's presence is tested, not its value.
        if (null != ControlProperties.getProperty( "sas.ci.ma.sharedsid.disable"))
            return source;
        
        SecurityManagerBean smi=WebAppContext.getSecurityManagerBean();
        
        SID destination = null;
        
        try
        {
            // Goes through MASessionHelper, so in its test mode a stub session with a fixed
            // business context is used; a null business context means no sharing.
            BusinessContextDO bcdo = MASessionHelper.getMASession( source).getBusinessContext();
            
            destination = ( null == bcdo) ? source : getExecutionSID(source,bcdo);
        }
        catch (Exception e)
        {
            getLog().error("Unable to establish a new session: ",e);
            
            try
            {
                if (null != destination)
                {
                    smi.logout(destination);
                    destination=null;
                }
            }
            catch(Exception e2)
            {
                destination=null;
            }
        }
        
        // A failed lookup falls back to the caller's own session rather than returning null.
        return ( null == destination) ? source : destination;
    }
            
    
    /**
     * Finds or creates the shared session for the source's user and business context. The caller's
     * security context is captured first and restored in finally, because logging in another
     * session on this thread replaces that context.
     */
    private SID getExecutionSID(SID source, @NonNull BusinessContextDO bcdo) {
        
        SecurityManagerBean smi=WebAppContext.getSecurityManagerBean();
        
        SID destination = null;
        
        final SecurityContext passedContext = SecurityContextHolder.getContext();
        
        try
        {
            MASessionInterface session = MASessionCache.getInstance().getSession(source);
            
            UserContextInterface uci = session.getSessionContext().getUserContext();
            
            String userid=uci.getResolvedUserId();
            
            // Both keys carry the business context id and modification date. userKey is keyed by
            // user id, so all of a user's internal sessions find the same shared SID, while sk is
            // keyed by the source SID. After the business context is modified, the new date causes
            // a userMap miss and a fresh shared session.
            SessionKey userKey = new SessionKey( userid, bcdo);
            SessionKey sk = new SessionKey( source, bcdo);
            
            destination = userMap.get(userKey);
            
            if (null == destination)
            {
                // If no SID for user, establish a new session for this user/BC
                
                // Cannot use security context as we will be logging in another session.
                // We need to clear security context here and recover the passed context when finishing getExecutionSID().
                SecurityContextHolder.clearContext();
                
                MAUser user = null;
                
                // Only primary identities are tried; the loop stops at the first successful login,
                // and a failed login is logged before the next identity is tried.
                List<UserIdentityInterface> identities = MAUtil.nonNullList(session.getSessionContext().getUserContext().getIdentities());
                
                for(UserIdentityInterface ii : identities)
                {
                    if ( ii.isPrimary())
                    {
                        try
                        {
                            String id = null;
                            String domain = null;
                            
                            // id stays null when there is no credential, so an identity without a
                            // password is skipped rather than logged in with a null password.
                            String password = (String) ii.getCredential();
                            
                            if (null != password)
                            {
                                domain = ii.getDomain();
                                id=(String)ii.getPrincipal();
                            }
                            if (null != id)
                                user=smi.login(id,password,domain,15);
                        }
                        catch (Exception e)
                        {
                            getLog().warn("Unable to establish primary identity session:",e);
                        }
                    }
                    if ( null != user) break;
                }
                
                // Used when no primary identity logged in: the auth server generates a principal
                // and credential, which are used to log in with no domain.
                if (null == user)
                {
                    UserIdentityInterface ii = uci.getAuthServer().generatePassword( null);
                    user = smi.login((String)ii.getPrincipal(), (String)ii.getCredential(), null, 15);
                }
                
                if (null != user)
                {
                    // The new session is switched to the caller's business context and given a
                    // PerUserHierarchy under the key that MASessionInterface defines as
                    // DEPENDENT_SID_PROVIDER, so it can report which internal SIDs it serves.
                    destination = user.getSessionId();
                        
                    user = smi.switchBusinessContext(destination,bcdo);
                    
                    MASessionHelper.getMASession(destination).setAttribute("SIDHierarchy Class Instance", new PerUserHierarchy(destination));
                }

                
                if (null == destination)
                {
                    getLog().warn("Unexpected inability to create a new session.");
                }
                else
                {
                    // Both maps are updated only after login and the context switch succeed; an
                    // exception before this point leaves them unchanged.
                    sessionMap.put(sk, destination);
                    userMap.put(userKey, destination);
                }
            }
            else if (! destination.equals(source))
            {
                // Skipped when the source is itself the shared session, so the shared session is
                // not recorded as related to itself here.
                sessionMap.put(sk, destination);
            }
            
            // Reuse shows the shared session is still needed, so its idle count restarts; with the
            // default of 3 windows it again needs three idle audits before release.
            if (null != killCounter.get(destination))
                killCounter.get(destination).set(0);
        }
        catch (Exception e)
        {
            getLog().error("Unable to establish a new session: ",e);
            
            try
            {
                // A session created before a later step failed is logged out so no unreferenced
                // login remains; if that logout also fails, it is ignored and the caller's SID is
                // used.
                if (null != destination)
                {
                    smi.logout(destination);
                    destination=null;
                }
            }
            catch(Exception e2)
            {
                destination=null;
            } 
        }
        finally
        {
            // Restores the caller's context on every path, clearing it when none was captured.
            if (null == passedContext)
                SecurityContextHolder.clearContext();
            else
                SecurityContextHolder.setContext(passedContext);
        }
        
        // Any value of this property discards the shared SID after it has been created and
        // recorded, so work runs on the source session while the maps still track the shared one.
        if ( null != ControlProperties.getProperty("sas.ci.debug.perUserSession.forceUseSourceSession"))
            destination = null;

        return ( null == destination) ? source : destination;
    }

    /**
     * Called by SessionAuditor. Map work runs under the lock and collects the shared SIDs to
     * release; their counters are decremented afterwards on the task cleanup executor, outside the
     * lock.
     */
    private void auditSIDs()
    {
        final Set<SID> toLogout = new HashSet<SID>(2*sessionMap.size());
        
        synchronized(this)
        {
            Set<SessionKey> toRemove = new TreeSet<SessionKey>();
            
            Set<SID> activeSIDs = new HashSet<SID>(2*sessionMap.size());
            
            // One SID object is reused for every entry and reset from each key's sourceID string.
            SID testSid = new SID();
            
            for(Map.Entry<SessionKey, SID> entry : sessionMap.entrySet())
            {
                testSid.setSID( entry.getKey().sourceID);
                
                // A key whose string yields no SID cannot be checked, so it is dropped.
                if (testSid.getSID() == null)
                    toRemove.add(entry.getKey());
                else try
                {
                    // Stays true for a dead session or a lookup exception, so an entry is kept
                    // only if its source is alive and its business context has the same id and
                    // modification date. Example: a context edited after the key was made has a
                    // different date, so the entry is removed and the next getExecutionSID call
                    // builds a new key.
                    boolean shouldRemove = true;
                    
                    if (MASessionHelper.sessionAlive( testSid))
                    {
                        try {
                            MASessionInterface session = MASessionHelper.getMASession( testSid);
                            BusinessContextDO bcdo = session.getBusinessContext();
                            shouldRemove = ( null==bcdo
                                    || ! entry.getKey().changeDate.equals( nonNullDate(bcdo.getDateModified()))
                                    || 0 != MAUtil.compareStringsCS(bcdo.getId(), entry.getKey().businessContextID));
                            
                            if (getLog().isDebugEnabled() && null != bcdo)
                            {
                                if ( 0 != MAUtil.compareStringsCS(bcdo.getId(), entry.getKey().businessContextID))
                                    getLog().debug("BC Changed - disassociating background session");
                                else if (! entry.getKey().changeDate.equals( nonNullDate(bcdo.getDateModified())))
                                    getLog().debug("Change date different for BC "+bcdo.getName());
                            }
                        }
                        catch(Exception e) {
                            getLog().warn("Session exception testing SID: "+entry.getKey().sourceID,e);
                        }
                    }
                    else
                    {
                        getLog().debug("Session !Alive SID: "+entry.getKey().sourceID);
                    }
                    
                    // Shared SIDs of kept entries are marked active, which exempts them from idle
                    // counting in this audit.
                    if (shouldRemove)
                        toRemove.add(entry.getKey());
                    else
                        activeSIDs.add(entry.getValue());
                }
                catch (Exception e)
                {
                    getLog().error("Error auditing "+SID.toString(testSid),e);
                    toRemove.add(entry.getKey());
                }
            }
            
            //Look for shared SIDs that no longer have any related internal SID
            Set<SID> visited = new HashSet<SID>(2*sessionMap.size());
            // The visited set makes a shared SID stored under several user keys count once per
            // audit. The first idle audit stores 1 and each later one increments it; with
            // sas.ci.ma.sharedsid.idlewindows at its default 3, the third consecutive idle audit
            // reaches 3 and queues the SID for release.
            for(SID value : userMap.values())
            {   
                if (! activeSIDs.contains(value)
                        && ! visited.contains(value))
                {        
                    visited.add( value);
                    
                    AtomicInteger i = killCounter.get(value);
                    if (null == i)
                    {
                        killCounter.put(value,new AtomicInteger( 1));
                    }
                    else if (i.incrementAndGet() >= ControlProperties.getIntegerProperty( "sas.ci.ma.sharedsid.idlewindows", 3))
                    {
                        toLogout.add(value);
                        // Dropping the counter keeps killCounter from holding released SIDs.
                        killCounter.remove(value);
                    }
                }
            }
            
            //Remove expired internal SIDs from map
            if (! toRemove.isEmpty())
                sessionMap.keySet().removeAll(toRemove);
            
            if (! toLogout.isEmpty())
            {
                // Removing through the values views deletes every entry, in both maps, that points
                // at a released SID.
                sessionMap.values().removeAll( toLogout);
                userMap.values().removeAll(toLogout);
            }
        }
        
        // Runs after the synchronized block, so counter decrements do not hold the provider lock;
        // each failure is logged and the remaining SIDs are still processed.
        WebAppContext.getTaskManagerBean().getTaskCleanupExecutor().execute(new Runnable(){
            @Override
            public void run() {
                for (SID loSID : toLogout)
                {
                    try 
                    {
                        if (getLog().isDebugEnabled())
                            getLog().debug("Decrementing counter on PerUserSessionSID: "+ SID.toString( loSID));
                        MASessionHelper.decrementCounter( loSID);
                    } 
                    catch (Exception e) 
                    {
                        getLog().error("Unable to decrement session counter for SID: "+ SID.toString( loSID),e);
                    }
                }
            }});
    }

    /**
     * Lists the internal source SIDs that sessionMap currently records against mySID; the list is
     * empty for null or for a SID that no entry points to.
     */
    @NonNull
    private List<SID> getRelatedSIDs(SID mySID) {
        
        List<SID> rv = new ArrayList<SID>(sessionMap.size());
        if (null == mySID)
            return rv;
        
        synchronized(this)
        {
            // A full scan is needed because sessionMap is keyed by source, not by shared SID.
            for(Map.Entry<SessionKey,SID> e : sessionMap.entrySet())
                if (mySID.equals( e.getValue()))
                    rv.add( e.getKey().toSID());
        }
        return rv;
    }

    private static final Date nonNullDate(Date d) {
        return (null==d) ? NULL_DATE : d;
    }
    
    /**
     * Epoch-zero date used when a business context has no modification date, so key comparisons
     * and the audit's equals checks never receive null.
     */
    private static final Date NULL_DATE = new Date(0);
    
    /**
     * Ordered by source or user id, then business context id, then modification date, with
     * case-sensitive string comparison; the TreeMaps and TreeSet rely on this ordering alone
     * because no equals or hashCode is defined.
     */
    private class SessionKey implements Comparable<SessionKey>
    {
        private final String sourceID;
        
        private final String businessContextID;
        
        private final Date changeDate;

        public SessionKey(SID sourceSID, @NonNull BusinessContextDO bcdo)
        {
            sourceID=SID.toString(sourceSID);
            businessContextID=bcdo.getId();
            changeDate = nonNullDate( bcdo.getDateModified());
        }
        
        public SessionKey(String id, @NonNull BusinessContextDO bcdo)
        {
            sourceID=id;
            businessContextID=bcdo.getId();
            changeDate = nonNullDate( bcdo.getDateModified());
        }
        
        /**
         * Called on sessionMap keys, whose sourceID came from SID.toString.
         */
        public SID toSID()
        {
            return new SID( this.sourceID);
        }

        @Override
        public int compareTo(SessionKey o) {
            
            int rv = MAUtil.compareStringsCS( sourceID, o.sourceID);
            
            if (0 == rv) rv = MAUtil.compareStringsCS( businessContextID, o.businessContextID);
            
            if (0 == rv) rv = changeDate.compareTo( o.changeDate);
            
            return rv;
        }
    }
    
    /**
     * Synchronized so concurrent first calls create the log only once.
     */
    private synchronized Log getLog()
    {
        if (null == log)
            log = LoggingService.getInstance().getLog( PerUserSessionSIDProvider.class.getName());
        
        return log;
    }
    
    /**
     * Has the audit manager call auditSIDs every five minutes.
     */
    private class SessionAuditor extends AuditorBase 
    {
        @Override
        public Auditor.AuditInterval getAuditInterval()
        {
            return Auditor.AuditInterval.FIVE_MINUTES;
        }
        
        @Override
        public void runAudit()
                throws ApplicationException
        {
            auditSIDs();
        }
        
        @Override
        public String getDescription()
        {
            return "Audit Per User Internal Session IDs";
        }
    }
    
    /**
     * Attached to each shared session so it can report the internal SIDs it serves; the list is
     * rebuilt from sessionMap on every call.
     */
    private class PerUserHierarchy implements SIDHierarchy 
    {   
        private final SID mySID;
        
        public PerUserHierarchy(@NonNull SID sid)
        {
            mySID = sid;
        }

        @Override
        public List<SID> getRelatedSIDs() {
            return PerUserSessionSIDProvider.this.getRelatedSIDs(mySID);
        }
    }
}
