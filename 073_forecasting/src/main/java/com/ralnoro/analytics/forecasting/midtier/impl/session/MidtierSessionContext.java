/*
 * Holds the state of one midtier session in public fields that the session service fills in: its
 * key, security context, user, the user and trusted platform sessions, the per-session managers,
 * and the environment, data specification and project that are currently open. associate and
 * disassociate bracket every request. They record it in a request map, count user and daemon
 * requests, and stamp the last access time that getIdleTime reads. When a positive session
 * concurrency limit is configured, a semaphore caps how many user requests can be associated at
 * once, and daemon requests bypass it.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.session;

import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.impl.EnvironmentContext;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.DataSpecificationContext;
import com.ralnoro.analytics.forecasting.client.impl.project.ProjectContext;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditManager;
import com.ralnoro.analytics.forecasting.midtier.impl.change.ChangeManager;
import com.ralnoro.analytics.forecasting.midtier.impl.filter.MidtierFilterProcessor;
import com.ralnoro.analytics.forecasting.midtier.impl.library.LibraryManager;
import com.ralnoro.analytics.forecasting.midtier.impl.overrides.MidtierOverrideProcessor;
import com.ralnoro.analytics.forecasting.midtier.impl.platform.JPSContext;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.forecasting.midtier.impl.request.RequestMap;
import com.ralnoro.analytics.forecasting.midtier.impl.server.ServerContext;
import com.ralnoro.analytics.forecasting.midtier.impl.server.code.CodeManager;
import com.ralnoro.analytics.forecasting.midtier.impl.server.sql.QueryManager;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;

import java.util.EnumMap;
import java.util.concurrent.Semaphore;

import org.apache.log4j.Logger;

public class MidtierSessionContext {
	private static final Logger logger = Logger.getLogger(MidtierSessionContext.class);

	public MidtierContext midtier = null;
	public String key = null;
	public SecurityContext securityContext = null;
	public String description = null;
	public Long startTime = null;
	public Long lastAccessTime = null;
	
	private int userRequests = 0;
	private int daemonRequests = 0;
	
	public CodeManager codeManager = null;
	public QueryManager queryManager = null;
	public LibraryManager libraryManager = null;
	public ChangeManager changeManager = null;
	public AuditManager auditManager = null;
	
	public UserContext user = null;
	public JPSContext userJPSContext = null;
	public JPSContext trustedJPSContext = null;
	
	public EnvironmentContext environment = null;
	public DataSpecificationContext dataSpecification = null;
	public ProjectContext project = null;
	
	public ServerContext server = null;
	
	public MidtierFilterProcessor filterProcessor = null;
	public MidtierOverrideProcessor overrideProcessor = null;
	
	private final RequestMap requestMap = new RequestMap();
	/**
	 * The limit is read from the global midtier options when the context is constructed, so the
	 * midtier must already exist; a limit of zero or less leaves this null and means no cap.
	 */
	private final Semaphore semaphore = (MidtierContext.midtier.options.sessionConcurrencyLimit > 0 ? new Semaphore(MidtierContext.midtier.options.sessionConcurrencyLimit) : null);
	
	public boolean isCurrentEnvironment(String name) {
		// Compares names case-insensitively, and gives false when no environment is open.
		return environment != null && environment.name.equalsIgnoreCase(name);
	}
	
	/**
	 * Gets the length of time, in seconds, that this session has been idle. Normally, this property will only be relevant if the request count is also zero.
	 */
	public long getIdleTime() {
		//When the session is added to the session map, the last access time is set to the current system time.
		//Midtier functions do NOT update the last access time, they wrap all requests with associate()/disassociate() calls, which do update last access time.
		return ((userRequests <= 0 ? (System.currentTimeMillis() - lastAccessTime) : 0) / 1000);
	}
	
	public ServerInterface getMetadataServerInterface(boolean trusted) {
		// Chooses the trusted or the user platform session and returns its metadata server
		// interface.
		return (trusted ? trustedJPSContext : userJPSContext).manager.server;
	}
	
	public void refreshActions() {
		try {
			// Builds a fresh map with one entry per UserAction, each set from the user's
			// capability check, and swaps it in only after every check succeeds; any failure
			// leaves the previous actions in place and is only logged.
			EnumMap<UserAction, Boolean> actions = new EnumMap<UserAction, Boolean>(UserAction.class);
			for (UserAction action : UserAction.values())
				actions.put(action, userJPSContext.session.userContext.hasCapability("Forecast Server 4.1", action.key));
			user.actions = actions;
		}
		catch (Exception ex) {
			logger.warn("Failed to refresh user actions", ex);
		}
	}
	
	/**
	 * Gets the number of user-initiated requests currently associated with this session.
	 */
	public int getUserRequestCount() {
		return userRequests;
	}
	
	/**
	 * Gets the number of daemon requests currently associated with this session.
	 */
	public int getDaemonRequestCount() {
		return daemonRequests;
	}

	public void associate(MidtierRequestContext request) {
		// Associating a request that is already tied to this session does nothing and returns
		// before the semaphore, so no second permit is taken.
		if (request.session == this) {
			logger.warn("Received redundant request association");
			return;
		}
		else if (request.session != null)
			throw new IllegalStateException("Request is already associated with a different session");
		
		// The permit is taken outside the requestMap lock because disassociate must get that lock
		// before it can release a permit; waiting here while holding the lock would block every
		// release and stall the session.
		if (semaphore != null && !request.daemon) {
			try {
				semaphore.acquire();
			}
			catch (InterruptedException ex) {
				// An interrupt while waiting becomes an unchecked exception; no permit is held at
				// that point.
				throw new IllegalStateException(ex);
			}
		}
		
		// The map entry, the session link, the counters and the access time all change under one
		// lock, so the counters stay in step with the map's contents.
		synchronized (requestMap) {
			requestMap.add(request.key, request);
			
			request.session = this;
			lastAccessTime = System.currentTimeMillis();
			
			if (request.daemon)
				daemonRequests++;
			else
				userRequests++;
			
			// Installs this session's security context on the calling thread for the rest of the
			// request.
			SecurityContextHolder.setSecurityContext(securityContext);
		}
	}
	
	public void disassociate(MidtierRequestContext request) {
		// Rejects a request that is bound to another session or to no session.
		if (request.session != this)
			throw new IllegalStateException("Request is not associated with this session");
		
		synchronized (requestMap) {
			// A request whose key is missing from the map fails here, before any counter or the
			// permit is changed.
			if (requestMap.remove(request.key) == null)
				throw new IllegalStateException("Request not found in request map");
			
			request.session = null;
			lastAccessTime = System.currentTimeMillis();
			
			if (request.daemon)
				daemonRequests--;
			else
				userRequests--;
		}
		
		// Only user requests took a permit in associate, so only they give one back, and they do
		// so after the lock has been released.
		if (semaphore != null && !request.daemon)
			semaphore.release();
	}
}
