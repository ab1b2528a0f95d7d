/*
 * Holds the state of one midtier client session: its security context, user, JPS contexts, audit
 * manager and the requests currently running in it. Requests are bound by associate and unbound by
 * disassociate, which keep the user and daemon counts and the last access time up to date, and may
 * cap the number of concurrent user requests with a semaphore. getIdleTime reads these values so
 * that idle sessions can be found and reaped. close tears the session down, and it records an
 * audit event that is committed as failed unless teardown finishes.
 */
package com.ralnoro.analytics.ets.tsx.midtier;

import com.ralnoro.analytics.ets.tsx.midtier.audit.AuditAction;
import com.ralnoro.analytics.ets.tsx.midtier.audit.AuditContext;
import com.ralnoro.analytics.ets.tsx.midtier.audit.AuditEntity;
import com.ralnoro.analytics.ets.tsx.midtier.audit.AuditEntryNames;
import com.ralnoro.analytics.ets.tsx.midtier.audit.AuditManager;
import com.ralnoro.analytics.ets.tsx.midtier.transport.MidtierDescription;
import com.ralnoro.analytics.ets.tsx.midtier.transport.ProductCapability;
import com.ralnoro.analytics.ets.tsx.midtier.transport.UserContext;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;
import com.ralnoro.services.security.ApplicationAuthorization;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Semaphore;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionListener;

import org.apache.log4j.Logger;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

public class MidtierSessionContext {
	private final static Logger logger = Logger.getLogger(MidtierSessionContext.class);
	
	public MidtierContext midtier = null;
	public String key = null;
	public String sasSessionKey = null;
	public SecurityContext securityContext = null;
	public String description = null;
	public Long startTime = null;
	public Long lastAccessTime = null;
	/**
	 * Changed only while the requestMap lock is held; only user requests affect idle time.
	 */
	private int userRequests = 0;
	private int daemonRequests = 0;
	public AuditManager auditManager = null;
	public UserContext user = null;
	public JPSContext userJPSContext = null;
	public JPSContext trustedJPSContext = null;
	public HttpSessionListener sessionListener = null;
	/**
	 * Holds a value only between a disable and the matching re-enable of HTTP session timeouts.
	 */
	private int savedHttpSessionTimeout = 0;
	private HttpSession httpSession = null;

	/**
	 * Holds the in-flight requests by request key, and its monitor also guards the two request
	 * counters.
	 */
	private final RequestMap requestMap = new RequestMap();

	public boolean pooledServersEnabled = false;

	/**
	 * Built when each session is constructed, from the global midtier options, so
	 * MidtierContext.midtier must already be set; a limit of zero or less means no cap.
	 */
	private final Semaphore semaphore = (MidtierContext.midtier.options.sessionConcurrencyLimit>0) ?
			new Semaphore(MidtierContext.midtier.options.sessionConcurrencyLimit) : null;

	/**
	 * Returns 0 while any user request is running, so a busy session never looks idle; daemon
	 * requests do not count. Example: no user requests and a last access 90,500 ms ago gives 90
	 * seconds, since the division truncates.
	 */
	public long getIdleTime() {
		return ((((userRequests>0)?0:(System.currentTimeMillis()-lastAccessTime)))/1000);
	}

	/**
	 * Does nothing when the session has no security context. Disabling must run on an HTTP request
	 * thread: it stores that session and its timeout, then sets the timeout to 0. Re-enabling
	 * needs that stored reference, restores the timeout and clears both fields.
	 */
	public void setHttpSessionTimeoutEnabled(boolean enable) {
		if (securityContext==null) {
			return;
		}
		else if (enable) {
			if (httpSession==null) {
				throw new IllegalStateException("Request to re-enable HTTP session timeouts require a stored session reference");
			}
			if (logger.isInfoEnabled()) {
				logger.info("Restoring timeout for HTTP session "+httpSession.getId()+" to previous value: "+savedHttpSessionTimeout);
			}
			httpSession.setMaxInactiveInterval(savedHttpSessionTimeout);
			savedHttpSessionTimeout = 0;
			httpSession = null;
		}
		else {
			httpSession = SessionUtils.getSession(true);
			if (httpSession==null) {
				throw new IllegalStateException("Request to disable HTTP session timeouts can only be made from HTTP request threads");
			}
			if (logger.isInfoEnabled()) {
				logger.info("Disabling timeout for HTTP session "+httpSession.getId()+" for lifecycle of stateful content");
			}
			savedHttpSessionTimeout = httpSession.getMaxInactiveInterval();
			httpSession.setMaxInactiveInterval(0);
		}
	}

	/**
	 * Asks the user context about each capability and swaps in the finished map with a single
	 * assignment; if anything fails, the old map stays and a warning is logged.
	 */
	public void refreshCapabilities() {
		if (userJPSContext==null) {
			return;
		}
		try {
			EnumMap<ProductCapability, Boolean> capabilityMap = new EnumMap<>(ProductCapability.class);
			for (ProductCapability action : ProductCapability.values()) {
				capabilityMap.put(action, userJPSContext.session.userContext.hasCapability(MidtierDescription.CONFIG_NAME, action.key));
			}
			user.capabilityMap = capabilityMap;
		} catch (Exception ex) {
			logger.warn("Failed to refresh capabilities",ex);
		}
	}

	/**
	 * Looks up each capability's label by action identifier; for a repeated identifier the later
	 * entry wins. If any capability has no label, the IllegalStateException is caught below, so
	 * the old label map stays.
	 */
	public void refreshCapabilityLabels() {
		if (userJPSContext==null) {
			return;
		}
		try {
			EnumMap<ProductCapability, String> labels = new EnumMap<>(ProductCapability.class);
			List<ApplicationAuthorization> list = userJPSContext.session.userContext.getActions(MidtierDescription.CONFIG_NAME, false);
			HashMap<String, String> labelMap = new HashMap<>();
			for (ApplicationAuthorization aa : list) {
				labelMap.put(aa.getActionIdentifier(), aa.getName());
			}
			ArrayList<String> missing = new ArrayList<>();
			for (ProductCapability action : ProductCapability.values()) {
				String label = labelMap.get(action.key);
				if (label==null) {
					missing.add(action.key);
				}
				else {
					labels.put(action, label);
				}
			}
			if (!missing.isEmpty()) {
				Object[] values = missing.toArray();
				String msg = "No metadata found for action identifiers: "+ConversionUtility.join(values, 0, values.length-1, ", ");
				logger.error(msg);
				throw new IllegalStateException(msg);
			}
			user.capabilityLabelMap = labels;
		} catch (Exception ex) {
			logger.warn("Failed to refresh capability labels",ex);
		}
	}
	
	/**
	 * Copies the values under the lock so callers can iterate while requests come and go.
	 */
	public MidtierRequestContext[] getActiveRequests() {
		MidtierRequestContext[] array = null;
		synchronized(requestMap) {
			array = requestMap.values().toArray(new MidtierRequestContext[0]);
		}
		return array;
	}

	public int getUserRequestCount() {
		return userRequests;
	}

	public int getDaemonRequestCount() {
		return daemonRequests;
	}
	
	/**
	 * A request belongs to at most one session, and binding it twice to this session is ignored so
	 * it is not counted twice. User requests take a permit before the map lock, so a caller
	 * blocked at the limit does not hold the lock that disassociate needs to free a permit.
	 */
	public void associate(MidtierRequestContext request) {
		if (request.session==this) {
			logger.warn("Received redundant request association");
			return;
		}
		else if (request.session!=null) {
			throw new IllegalStateException("Request is already associated with a different session");
		}
		if ((semaphore!=null) && !request.daemon) {
			try {
				semaphore.acquire();
			} catch (InterruptedException ex) {
				throw new IllegalStateException(ex);
			}
		}
		synchronized(requestMap) {
			requestMap.add(request.key, request);
			request.session = this;
			if (request.daemon) {
				daemonRequests++;
			}
			else {
				lastAccessTime = System.currentTimeMillis();
				userRequests++;
			}
			// Installs this session's security context on the calling thread, or clears it when there is none.
			if (securityContext==null) {
				SecurityContextHolder.clearContext();
			}
			else {
				SecurityContextHolder.setContext(securityContext);
			}
		}
	}

	/**
	 * Mirrors associate: it throws if the request is not bound here. The permit is released after
	 * the lock, and only for user requests, which balances associate, and idle time counts from
	 * the end of the last user request.
	 */
	public void disassociate(MidtierRequestContext request) {
		if (request.session!=this) {
			throw new IllegalStateException("Request is not associated with this session");
		}
		synchronized(requestMap) {
			if (requestMap.remove(request.key)==null) {
				throw new IllegalStateException("Request not found in request map");
			}
			request.session = null;
			if (request.daemon) {
				daemonRequests--;
			}
			else {
				lastAccessTime = System.currentTimeMillis();
				userRequests--;
			}
		}
		if ((semaphore!=null) && !request.daemon) {
			semaphore.release();
		}
	}

	/**
	 * Works on request.session and captures the audit manager, session key and user name first,
	 * because the audit commit in the finally block still needs them after teardown.
	 */
	public synchronized void close(MidtierRequestContext request, boolean force) {
		if (logger.isInfoEnabled()) {
			logger.info("Closing midtier session \""+request.session.key+"\" for user \""+request.session.user.name+'"');
		}
		AuditManager auditManager = request.session.auditManager;
		String sessionID = request.session.sasSessionKey;
		String userID = request.session.user.name;
		AuditContext auditCtx = request.startAuditEvent(AuditEntity.SESSION, request.session.key, AuditAction.CLOSE);
		auditCtx.details.put(AuditEntryNames.DESCRIPTION, request.session.description);
		auditCtx.details.put(AuditEntryNames.FORCE, force);
		auditCtx.details.put(AuditEntryNames.DAEMON, request.daemon);
		try {
			// The session's locks are removed even when the session has already left the map.
			midtier.lockManager.removeLocks(midtier.lockManager.getSessionLocks(request.session.key));
			MidtierSessionContext removed = midtier.sessionMap.remove(request.session.key);
			if (removed==null) {
				// Session was already removed; nothing left to close.
				logger.info("Session context not present in map; assuming it was already removed and returning.");
				auditCtx.cancel();
				return;
			}
			// stop logout monitoring for the removed session
			midtier.setLogoutMonitoring(removed, false);

			if (removed.userJPSContext!=null) {
				removed.userJPSContext.destroy();
			}
			if (removed.trustedJPSContext!=null) {
				removed.trustedJPSContext.destroy();
			}
			// Unbinds the closing request so the counters and semaphore permits stay balanced.
			request.session.disassociate(request);
			// If the session has a security context and timeouts were never disabled, this throws,
			// and the finally block then commits the audit as failed.
			setHttpSessionTimeoutEnabled(true);
			auditCtx.commit(true, sessionID, userID, auditManager);
		}
		finally {
			if (!auditCtx.committed()) {
				auditCtx.commit(false, sessionID, userID, auditManager);
			}
			auditManager.destroy();
		}
	}

}
