/*
 * Keeps the active entity and playpen for each session through SessionUtil, and drops the
 * session's cached workspace connection when that state changes. Switching to a different entity
 * closes the playpen this session has locked, records the new entity and then closes the
 * workspace. Clearing the playpen context also closes the workspace. A failure while closing is
 * logged at debug level and otherwise ignored.
 */
package com.ralnoro.solutions.risk.rmx;

import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.iom.SasConnectionFactory;

import org.apache.log4j.Logger;

public class SessionStateManagerImpl implements SessionStateManager {

	private SasConnectionFactory _factory;
	static Logger log = Logger.getLogger(SessionStateManagerImpl.class);

	public void setEntityContext(RiskSession session, UserEntityContext entity)
			throws Exception {
		UserEntityContext originalContext = SessionUtil
				.getActiveEntity(session);
		// entity must not be null. Setting an entity equal to the current one does nothing, and
		// for UserEntityContextImpl equality means the same name.
		if (!entity.equals(originalContext)) {
			if (log.isDebugEnabled())
				log.debug("new entity context " + entity + " for... " + session);
			Playpen playpen = getPlaypenContext(session);
			// Only a playpen locked by this exact session is closed, since the check compares
			// identity. A close failure is logged, and the entity switch still goes ahead.
			if ((playpen != null) && (playpen.getLockHolder() == session)) {
				if (log.isDebugEnabled())
					log.debug("Closing current playpen for session " + session);
				try {
					playpen.close(session);
				} catch (Exception failure) {
					log.error(failure, failure);
				}
			}
			SessionUtil.setActiveEntity(session, entity);
			closeCachedWorkspaceSession(session);
		}
	}

	public UserEntityContext getEntityContext(RiskSession session) {
		return SessionUtil.getActiveEntity(session);
	}

	public void setPlaypenContext(RiskSession session, Playpen playpen)
			throws Exception {
	    SessionUtil.setPlaypenContext(session, playpen);
		// Only clearing the context closes the workspace; setting a non-null playpen leaves it
		// open.
		if ((playpen == null)) {
			log.debug("Playpen context set to null - closing workspace session");
			closeCachedWorkspaceSession(session);
		}
	}

	// may return null when no playpen is active
	public Playpen getPlaypenContext(RiskSession session) {
		return SessionUtil.getPlaypenContext(session);
	}

	private void closeCachedWorkspaceSession(RiskSession session) {
		if (log.isDebugEnabled()) {
			log.debug("closing workspace session for " + session);
		}
		try {
			// If no factory was injected, the resulting exception is caught here and logged at
			// debug level only.
			_factory.closeWorkspaceSession(session);
		} catch (Exception x) {
			log.debug(x, x);
		}
	}

	public void setSasConnectionFactory(SasConnectionFactory factory) {
		_factory = factory;
	}

}
