/*
 * Opens and closes midtier sessions. open first checks initialization and licensing, then builds a
 * MidtierSessionContext in steps: the user platform session and identity, the preferred locale and
 * permitted actions, a trusted platform session, the per-session managers, registration in the
 * session map and association with the opening request. An audit event brackets each operation,
 * and in open an uncommitted event at the end marks a failure and triggers the undoing of whatever
 * was already set up. close releases the platform sessions and every lock the session owns, even
 * when closing its project, data specification or environment fails.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.session;

import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.timeseries.timing.TimingUtility;
import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLock;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierService;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditAction;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditContext;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditEntity;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditEntryNames;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditManager;
import com.ralnoro.analytics.forecasting.midtier.impl.change.ChangeManager;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.forecasting.midtier.impl.server.code.CodeManager;
import com.ralnoro.analytics.forecasting.midtier.impl.server.sql.QueryManager;
import com.ralnoro.analytics.timeseries.commons.IdentifierGenerator;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.svcs.authentication.client.SecurityContext;

import java.rmi.RemoteException;
import java.util.Set;

import org.apache.log4j.Logger;

public class SessionService extends MidtierService {
	private static Logger logger = Logger.getLogger(SessionService.class);
	
	/**
	 * Source of session keys; open upper-cases each identifier taken from it.
	 */
	private IdentifierGenerator idGen = new IdentifierGenerator(true, '_');

	public SessionService(MidtierContext midtier) {
		super(midtier);
	}

	public MidtierSessionContext open(MidtierRequestContext request, SecurityContext sc, String desc) {
		if (sc == null)
			throw new IllegalArgumentException("No security context provided");
	
		logger.info("Opening a midtier session");
		
		// Both checks run before any key or audit event is created, so a refused open leaves
		// nothing to clean up.
		if (!midtier.initialized) {
			logger.info("Request received before midtier fully initialized");
			throw new IllegalStateException("Product has not completed initialization");
		}

		if (!midtier.platformBridge.checkLicense("Forecast Server 4.1")) {
			logger.info("License check failed");
			throw new IllegalStateException("Product is unlicensed or license has expired");
		}
		
		//Although opening a session is not a unique permission, the log will not include any audit events unless the user makes some change after the session is opened.
		//By generating a temporary AuditManager, we can quickly record the opening and closing of sessions even if nothing else happens.
		
		String key = idGen.next("SESSION").toUpperCase();
		AuditManager auditManager = new AuditManager(key);
		AuditContext auditCtx = request.startAuditEvent(AuditEntity.SESSION, key, AuditAction.OPEN);
		auditCtx.details.put(AuditEntryNames.DESCRIPTION, desc);
		
		MidtierSessionContext context = null;
		try {
			context = new MidtierSessionContext();
			context.midtier = midtier;
			context.description = (desc == null ? "" : desc);
			context.securityContext = sc;
			context.key = key;
			
			if (logger.isInfoEnabled())
				logger.info("Session key is \"" + context.key + "\"");

			context.user = new UserContext();
			// From this step on, a failure must destroy the platform sessions; the finally block
			// checks each one for null because the failure may happen before it is set.
			context.userJPSContext = midtier.platformBridge.newJPSSession(sc);
			
			IdentityInterface identity = context.userJPSContext.session.userContext.getPerson();
			context.user.name = identity.getName();
			context.user.identityToken = toToken(context.user.name);
			context.user.displayName = identity.getDisplayName();
			
			if (logger.isInfoEnabled())
				logger.info("Session user is \"" + context.user.name + "\"");
			
			context.user.preferredLocale = midtier.platformBridge.getPreferredLocale(context.user.name);
			context.refreshActions();
			
			context.trustedJPSContext = midtier.platformBridge.newJPSSession(context.midtier.internalCredential);
			
			context.changeManager = new ChangeManager(midtier.options.eventLimit, midtier.options.eventTimeout);
			context.auditManager = auditManager;
			
			context.codeManager = new CodeManager();
			context.queryManager = new QueryManager();
			
			// The session is registered before association so it can be found while the request
			// runs; on failure the finally block removes it again.
			midtier.sessionMap.add(context.key, context);
			context.associate(request);
			
			midtier.platformBridge.setRemoteSessionMonitoring(context, true);
			
			// Committing is the last step before returning, so committed() in the finally block is
			// true only when the whole open succeeded.
			auditCtx.commit(true);
			
			return context;
		}
		catch (RemoteException ex) {
			throw new IllegalStateException(ex);
		}
		catch (ServiceException ex) {
			throw new IllegalStateException(ex);
		}
		finally {
			// Any exception, checked or not, leaves the event uncommitted. It is then recorded as
			// failed, the temporary audit manager is destroyed, the partly built session is
			// unregistered and its platform sessions are destroyed.
			if (!auditCtx.committed()) {
				auditCtx.commit(false, sc, auditManager);
				auditManager.destroy();
				if (context != null) {
					midtier.sessionMap.remove(context.key);
					if (context.userJPSContext != null)
						context.userJPSContext.destroy();
					if (context.trustedJPSContext != null)
						context.trustedJPSContext.destroy();
				}
			}
		}
	}
	
	private String toToken(String user) {
		int mark, dot;
		
		if ((mark = user.lastIndexOf('@')) >= 0) {
			dot = mark;
			mark = 0;
		}
		else {
			mark = 0;
			dot = user.length();
			while (mark < dot && "\\/".indexOf(user.charAt(mark)) < 0)
				mark++;
			
			if (mark == dot)
				mark = 0;
			else
				mark++;
		}
		
		char[] chars = new char[dot - mark];
		for (int i = mark, k = 0; i < dot; i++, k++) {
			char ch = user.charAt(i);
			chars[k] = (Character.isLetterOrDigit(ch) ? ch : '_');
		}
		
		return new String(chars);
	}

	/**
	 * The method is synchronized on the service, so closes run one at a time; a second close of
	 * the same session finds it gone from the map, cancels its audit event and returns.
	 */
	public synchronized void close(MidtierRequestContext request, boolean force) {
		if (logger.isInfoEnabled())
			logger.info("Closing midtier session \"" + request.session.key + "\" for user \"" + request.session.user.name + "\"");

		// A forced close skips the project assertion.
		if (!force)
			assertProject(request, false);

		AuditManager auditManager = request.session.auditManager;
		SecurityContext securityContext = request.session.securityContext;
		AuditContext auditCtx = request.startAuditEvent(AuditEntity.SESSION, request.session.key, AuditAction.CLOSE);
		auditCtx.details.put(AuditEntryNames.DESCRIPTION, request.session.description);
		auditCtx.details.put(AuditEntryNames.FORCE, force);
		auditCtx.details.put(AuditEntryNames.DAEMON, request.daemon);
		
		try {
			// Removing the session from the map first means only one close goes on to the
			// teardown.
			MidtierSessionContext removed = midtier.sessionMap.remove(request.session.key);
			if (removed == null) {
				logger.info("Session context not present in map; assuming it was already removed and returning.");
				auditCtx.cancel();
				return;
			}
			
			removed.changeManager.destroy();
			
			// The finally block makes sure platform monitoring is switched off, both platform
			// sessions are destroyed and the session's locks are released, even if closing the
			// project, data specification or environment throws.
			try {
				midtier.services.project.closeCurrentProject(request);
				midtier.services.dataSpecification.close(request);
				midtier.services.environment.close(request, true);
			}
			finally {
				midtier.platformBridge.setRemoteSessionMonitoring(removed, false);
				
				removed.userJPSContext.destroy();
				removed.trustedJPSContext.destroy();
				
				Set<HierarchalLock> set = midtier.lockManager.getSessionLocks(removed.key);
				midtier.lockManager.removeLocks(set);
			}
			
			// Disassociation comes after the teardown and gives back the request's concurrency
			// permit if it is a user request.
			request.session.disassociate(request);
			TimingUtility.close(removed.key);

			auditCtx.commit(true, securityContext, auditManager);
		}
		finally {
			if (!auditCtx.committed())
				auditCtx.commit(false, securityContext, auditManager);
			
			// The session's audit manager is destroyed whatever the outcome, including the early
			// return for a session that was already removed.
			auditManager.destroy();
		}
	}
}
