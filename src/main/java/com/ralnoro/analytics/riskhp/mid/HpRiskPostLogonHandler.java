/*
 * After each logon, registers a listener on the session. When the session is about to be
 * destroyed, the listener asks the connection manager to drop all of that session's connections.
 * Failures are logged and never propagated. setConnectionManager must run before any session ends,
 * since the listener reads the field only at that point.
 */
package com.ralnoro.analytics.riskhp.mid;

import com.ralnoro.risk.common.NotificationLevel;
import com.ralnoro.risk.common.PostLogonHandler;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.RiskSessionListener;

import org.apache.log4j.Logger;

public class HpRiskPostLogonHandler implements PostLogonHandler {
	private Logger log = Logger.getLogger(HpRiskPostLogonHandler.class);
	private HpRiskConnectionManager _connectionManager;
	/* (non-Javadoc)
	 * @see com.ralnoro.risk.common.PostLogonHandler#postLogon(com.ralnoro.risk.common.RiskSession)
	 */
	@Override
	public void postLogon(final RiskSession session) throws Exception {
		session.addSessionListener(new RiskSessionListener() {
			@Override
			public void sessionWillBeDestroyed(final RiskSession session,NotificationLevel level) {
				if ( level == NotificationLevel.APPLICATION ) {
					log.debug("HPRisk knows session will be destroyed now");
				}
				// Cleanup runs at every notification level; the level only decides whether the
				// debug line is written.
				try {
					_connectionManager.destroyAllConnections(session);
				} catch ( Exception e ) {
					log.error(e,e);
				}
			}
			
			@Override
			public void sessionDestroyed(final RiskSession session) {
				log.debug("HPRisk knows session was destroyed");
			}
		});
		log.debug("HPRisk knows you just got into the app");
	}
	
	// Setters
	public void setConnectionManager(HpRiskConnectionManager connectionManager) {
		_connectionManager = connectionManager;
	}
}
