/*
 * Maps each calling session onto a shared execution session chosen by the caller's resolved user
 * id and business context, logging a new session in on first use. getExecutionSID reads the
 * caller's business context, looks in userMap for a session with the same user, context id and
 * modification date, and otherwise logs in with a primary identity or a generated one, switches
 * that session to the context and records it in both maps. A five-minute auditor drops caller
 * mappings whose session is gone or whose context changed, counts idle audits for user sessions
 * with no live caller, and releases expired ones on a background executor. All map access is
 * guarded by the provider's monitor.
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

/**
 * Used when sas.ci.ma.sharedsid.enable is set and sas.ci.ma.sharedsid.disable is not.
 * <p>
 * Manages a set of sessions shared across calling session IDs. For a calling session with a business context, a
 * per-user session bound to that business context is created (or reused) and returned as the execution session.
 * <p>
 * A periodic audit disassociates calling sessions that are gone or whose business context changed, and releases
 * per-user sessions that stay unused for several audit windows.
 */
public class PerUserSessionSIDProvider
	implements
		SIDProvider {
	/**
	 * userMap holds execution sessions keyed by user id plus context; sessionMap records which
	 * caller session is bound to which execution session; killCounter counts idle audits per
	 * execution session.
	 */
	private final Map<SessionKey, SID> userMap = new TreeMap<SessionKey, SID>();
	private final Map<SessionKey, SID> sessionMap = new TreeMap<SessionKey, SID>();
	private final Map<SID, AtomicInteger> killCounter = new HashMap<SID, AtomicInteger>();

	/**
	 * Keys order by id, then context id, then modification date, so editing a context yields a new
	 * key: the next lookup misses the old session and creates a fresh one.
	 */
	private class SessionKey
		implements
			Comparable<SessionKey> {
		private final String sourceID;
		private final String businessContextID;
		private final Date changeDate;

		public SessionKey(SID sourceSID, @NonNull BusinessContextDO bcdo) {
			sourceID = SID.toString(sourceSID);
			businessContextID = bcdo.getId();
			// A null modification date becomes the epoch, so compareTo and the audit's equals
			// checks never see null.
			changeDate = nonNullDate(bcdo.getDateModified());
		}

		public SessionKey(String id, @NonNull BusinessContextDO bcdo) {
			sourceID = id;
			businessContextID = bcdo.getId();
			changeDate = nonNullDate(bcdo.getDateModified());
		}

		public SID toSID() {
			return new SID(sourceID);
		}

		@Override
		public int compareTo(SessionKey o) {
			int rv = MAUtil.compareStringsCS(sourceID, o.sourceID);
			if (0 == rv)
				rv = MAUtil.compareStringsCS(businessContextID, o.businessContextID);
			if (0 == rv)
				rv = changeDate.compareTo(o.changeDate);
			return rv;
		}
	}

	/**
	 * Attached to each created session so that code holding only that session can ask which
	 * callers currently map to it.
	 */
	private class PerUserHierarchy
		implements
			SIDHierarchy {
		private final SID mySID;

		public PerUserHierarchy(@NonNull SID sid) {
			mySID = sid;
		}

		@Override
		public List<SID> getRelatedSIDs() {
			return PerUserSessionSIDProvider.this.getRelatedSIDs(mySID);
		}
	}

	private static PerUserSessionSIDProvider instance = null;
	private Log log;

	/**
	 * Registers the auditor once; constructing a second provider throws IllegalStateException.
	 */
	public PerUserSessionSIDProvider() {
		super();
		if (null == instance) {
			instance = this;
			AuditManager.registerAuditor(new SessionAuditor());
		} else
			throw new IllegalStateException();
	};

	@Override
	synchronized public SID getExecutionSID(SID source) {
		// With the feature off, every caller simply runs in its own session.
		if (null == ControlProperties.getProperty("sas.ci.ma.sharedsid.enable")
			|| null != ControlProperties.getProperty("sas.ci.ma.sharedsid.disable"))
			return source;

		SecurityManagerBean smi = WebAppContext.getSecurityManagerBean();
		SID destination = null;
		try {
			BusinessContextDO bcdo = MASessionHelper.getMASession(source).getBusinessContext();
			// A caller without a business context keeps its own session.
			destination = null == bcdo ? source : getExecutionSID(source, bcdo);
		} catch (Exception e) {
			getLog().error("Unable to establish a new session: ", e);
			if (null != destination)
				try {
					smi.logout(destination);
					destination = null;
				} catch (Exception e1) {
					destination = null;
				}

		}
		return null == destination ? source : destination;
	}

	private SID getExecutionSID(SID source,
		@NonNull BusinessContextDO bcdo) {
		SecurityManagerBean smi = WebAppContext.getSecurityManagerBean();
		SID destination = null;

		// The caller's security context is saved because login runs with a cleared context; the
		// finally block puts it back on every path.
		SecurityContext passedContext = SecurityContextHolder.getContext();
		try {
			MASessionInterface session = MASessionCache.getInstance().getSession(source);
			UserContextInterface uci = session.getSessionContext().getUserContext();

			String userid = uci.getResolvedUserId();
			SessionKey userKey = new SessionKey(userid, bcdo);
			SessionKey sk = new SessionKey(source, bcdo);

			MAUser user;
			// Reuse path: an existing session for this user and context is bound to the caller; a
			// caller that is itself the execution session is not recorded in sessionMap.
			destination = userMap.get(userKey);
			if (null == destination) {
				// We need to create a session.
				// The security context is cleared while the new session is being created.
				SecurityContextHolder.clearContext();

				user = null;
				// Only primary identities carrying a non-null credential yield a principal; a
				// failed login is logged and the next identity is tried, and the loop stops at the
				// first success.
				List<UserIdentityInterface> identities = MAUtil.nonNullList(session.getSessionContext().getUserContext().getIdentities());
				for (UserIdentityInterface ii : identities) {
					if (ii.isPrimary()) {
						try {
							String id = null;
							String domain = null;
							String password = (String) ii.getCredential();
							if (null != password) {
								domain = ii.getDomain();
								id = (String) ii.getPrincipal();
							}
							if (null != id)
								user = smi.login(id,
									password,
									domain,
									15
								);
						} catch (Exception e) {
							getLog().warn("Unable to establish primary identity session:", e);
						}
					}
					if (null == user)
						continue;
					break;
				}
				if (null == user) {
					// Try to create a user context using a generated identity
					UserIdentityInterface ii = uci.getAuthServer().generatePassword(null);
					user = smi.login((String) ii.getPrincipal(),
						(String) ii.getCredential(),
						null,
						15
					);
				}
				if (null != user) {
					destination = user.getSessionId();
					// The new session is bound to the caller's business context before being
					// shared.
					user = smi.switchBusinessContext(destination, bcdo);
					MASessionHelper.getMASession(destination).setAttribute(MASessionInterface.DEPENDENT_SID_PROVIDER, new PerUserHierarchy(destination));
				}
				if (null != destination) {
					// Both maps are written only when a session was obtained, so a failed login
					// leaves no stale entry.
					sessionMap.put(sk, destination);
					userMap.put(userKey, destination);
				} else
					getLog().warn("Unexpected inability to create a new session.");
			} else if (!destination.equals(source)) {
				sessionMap.put(sk, destination);
			}
			// Reset the idle counter of the session in use
			if (null != killCounter.get(destination))
				killCounter.get(destination).set(0);

		} catch (Exception e) {
			getLog().error("Unable to establish a new session: ", e);
			// Any destination already chosen is logged out and the caller falls back to its own
			// session.
			if (null != destination)
				try {
					smi.logout(destination);
					destination = null;
				} catch (Exception e1) {
					destination = null;
				}

		} finally {
			if (null == passedContext)
				SecurityContextHolder.clearContext();
			else
				SecurityContextHolder.setContext(passedContext);
		}
		/*
		 * The following code forces us to 'use the source session' for debugging purposes
		 */
		if (null != ControlProperties.getProperty("sas.ci.debug.perUserSession.forceUseSourceSession"))
			destination = null;
		// Returns the source whenever no distinct execution session was established.
		return null == destination ? source : destination;
	}

	/**
	 * Decides removals under the monitor, then decrements session counters on an executor outside
	 * it.
	 */
	private void auditSIDs() {
		final Set<SID> toLogout = new HashSet<>(2 * sessionMap.size());
		synchronized (this) {
			Set<SessionKey> toRemove = new TreeSet<PerUserSessionSIDProvider.SessionKey>();
			Set<SID> activeSIDs = new HashSet<SID>(2 * sessionMap.size());
			SID testSid = new SID();
			boolean shouldRemove;
			/*
			 * Clean up old sessions
			 */
			for (Map.Entry<SessionKey, SID> entry : sessionMap.entrySet()) {
				// One SID object is reused for each entry; a key whose source id is null is
				// dropped at once.
				testSid.setSID(entry.getKey().sourceID);
				if (testSid.getSID() == null) {
					toRemove.add(entry.getKey());
					continue;
				}
				try {
					shouldRemove = true;
					if (MASessionHelper.sessionAlive(testSid)) {
						try {
							MASessionInterface session = MASessionHelper.getMASession(testSid);
							BusinessContextDO bcdo = session.getBusinessContext();
							// A mapping survives only if the caller is alive, still has a context,
							// and both its id and modification date match the key.
							if (null != bcdo && entry.getKey().changeDate.equals(nonNullDate(bcdo.getDateModified())) && 0 == MAUtil.compareStringsCS(bcdo.getId(), entry.getKey().businessContextID)) {
								shouldRemove = false;
							} else if (getLog().isDebugEnabled() && null != bcdo) {
								if (0 != MAUtil.compareStringsCS(bcdo.getId(), entry.getKey().businessContextID)) {
									getLog().debug("BC Changed - disassociating background session");
								} else if (!entry.getKey().changeDate.equals(nonNullDate(bcdo.getDateModified()))) {
									getLog().debug("Change date different for BC " + bcdo.getName());
								}
							}
						} catch (Exception e) {
							getLog().warn("Session exception testing SID: " + entry.getKey().sourceID, e);
						}
					}else {
						getLog().debug("Session !Alive SID: " + entry.getKey().sourceID);					
					}
					// An exception while testing leaves shouldRemove true, so unreadable sessions
					// are disassociated.
					if (shouldRemove)
						toRemove.add(entry.getKey());
					else
						activeSIDs.add(entry.getValue());
				} catch (Exception e) {
					getLog().error("Error auditing " + SID.toString(testSid), e);
					toRemove.add(entry.getKey());
				}
			}
			AtomicInteger i;
			Set<SID> visited = new HashSet<SID>(2 * sessionMap.size());
			// Each user session with no surviving caller gets one idle tick per audit; visited
			// stops a session listed under several user keys from being ticked twice. The counter
			// resets only when getExecutionSID hands the session out again, so with the default of
			// 3 windows it is released on the third idle audit since then: 1, 2, then 3 reaches
			// the limit.
			for (SID value : userMap.values()) {
				if (!activeSIDs.contains(value) && !visited.contains(value)) {
					visited.add(value);
					i = killCounter.get(value);
					if (null == i) {
						killCounter.put(value, new AtomicInteger(1));
					} else if (i.incrementAndGet() >= ControlProperties.getIntegerProperty("sas.ci.ma.sharedsid.idlewindows", 3)) {
						toLogout.add(value);
						killCounter.remove(value);
					}
				}
			}
			// Removal waits until iteration ends so the TreeMap is not modified while being
			// walked.
			if (!toRemove.isEmpty())
				sessionMap.keySet().removeAll(toRemove);
			// Clean up users
			if (!toLogout.isEmpty()) {
				// Every caller mapping and user mapping pointing at a released session goes, so no
				// later lookup returns it.
				sessionMap.values().removeAll(toLogout);
				userMap.values().removeAll(toLogout);
			}
		}
		// toLogout is no longer changed once the monitor is left, so the task reads a fixed set.
		WebAppContext.getTaskManagerBean().getTaskCleanupExecutor().execute(new Runnable() {
			@Override
			public void run() {
				for (SID loSID : toLogout) {
					try {
						if (PerUserSessionSIDProvider.this.getLog().isDebugEnabled())
							PerUserSessionSIDProvider.this.getLog().debug("Decrementing counter on PerUserSessionSID: " + SID.toString(loSID));
						MASessionHelper.decrementCounter(loSID);
					} catch (Exception e) {
						PerUserSessionSIDProvider.this.getLog().error("Unable to decrement session counter for SID: " + SID.toString(loSID), e);
					}
				}
			}
		});
	}

	/*
	 * Returns the source session IDs currently mapped to the given execution session.
	 */
	@NonNull
	private List<SID> getRelatedSIDs(SID mySID) {
		List<SID> rv = new ArrayList<SID>(sessionMap.size());
		if (null == mySID)
			return rv;
		// Scans all caller mappings under the monitor and converts each matching key back to a
		// caller SID.
		synchronized (this) {
			for (Map.Entry<SessionKey, SID> e : sessionMap.entrySet())
				if (mySID.equals(e.getValue()))
					rv.add(e.getKey().toSID());
		}
		return rv;
	}

	private static final Date nonNullDate(Date d) {
		return null == d ? NULL_DATE : d;
	}

	/**
	 * Epoch sentinel substituted for missing modification dates.
	 */
	private static final Date NULL_DATE = new Date(0);

	private class SessionAuditor extends AuditorBase {
		@Override
		public Auditor.AuditInterval getAuditInterval() {
			// With the default idle limit, a session is released after about three of these
			// intervals without use.
			return Auditor.AuditInterval.FIVE_MINUTES;
		}

		@Override
		public void runAudit() throws ApplicationException {
			auditSIDs();
		}

		@Override
		public String getDescription() {
			return "Audit Per User Internal Session IDs";
		}
	}

	/**
	 * Created lazily under the monitor so concurrent first calls share one Log.
	 */
	private synchronized Log getLog() {
		if (null == log)
			log = LoggingService.getInstance().getLog(PerUserSessionSIDProvider.class.getName());
		return log;
	}
}
