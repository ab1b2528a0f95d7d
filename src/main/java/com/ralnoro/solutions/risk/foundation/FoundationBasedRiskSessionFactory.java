/*
 * Builds a risk session from a platform session context: it resolves the user id, reuses or
 * creates one shared user object per id, stores the user context on the new session and locks the
 * platform session context with a token kept on the risk session. The factory registers itself as
 * listener on each session it creates, so that when that session is destroyed the lock taken at
 * creation is released.
 */
package com.ralnoro.solutions.risk.foundation;

import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.solutions.risk.DefaultRiskSession;
import com.ralnoro.solutions.risk.DefaultRiskUser;
import com.ralnoro.solutions.risk.InternalRiskUser;
import com.ralnoro.risk.common.NotificationLevel;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.RiskSessionFactory;
import com.ralnoro.risk.common.RiskSessionListener;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Default implementation of the RiskSessionFactory and RiskSessionListener 
 * interfaces relying on the SessionContextInterface provided by the Foundation Services 
 * Framework.
 */
public class FoundationBasedRiskSessionFactory implements RiskSessionFactory<SessionContextInterface>, RiskSessionListener {
    private static Logger log = Logger.getLogger(FoundationBasedRiskSessionFactory.class);

    /**
     * Keyed by the resolved user id; getUser adds entries and nothing here removes them, so every
     * session for the same id shares one user object.
     */
    private Map<String,InternalRiskUser> _users = new Hashtable<String,InternalRiskUser>();

    public FoundationBasedRiskSessionFactory() {}


    public RiskSession createSession(SessionContextInterface sessionContext, Locale locale) throws Exception{

        UserContextInterface uci = sessionContext.getUserContext();

        String userId = FoundationHelper.getResolvedUserid(uci);
        String displayName = uci.getPerson().getDisplayName();
        InternalRiskUser user = getUser(userId, displayName);

        String key = sessionContext.getEntityKey();
        RiskSession riskSession = new DefaultRiskSession(user, locale, key);

        // Must come before any unlock, because sessionDestroyed finds the platform session context
        // again through the user context stored here.
        FoundationHelper.setUserContext(riskSession, uci);
        FoundationHelper.lockSession(riskSession, sessionContext);

        riskSession.addSessionListener(this);
        user.registerSession(riskSession);
        if (log.isDebugEnabled()) {
            log.debug("New risk session created for "+userId);
        }
        return riskSession;
    }
    
    
    public void sessionWillBeDestroyed(RiskSession session, NotificationLevel level) {
        // do nothing
    }

    public void sessionDestroyed(RiskSession session) {
        try {
            FoundationHelper.unlockSession(session);
        } catch (Exception e) {
            log.error(e,e);
        }
    }



    /**
     * Synchronized so two concurrent first logins for one id create only one user; the display
     * name is taken only from the call that creates the entry.
     */
    private synchronized InternalRiskUser getUser(String userId, String displayName) {
        if (!_users.containsKey(userId)) {
            _users.put(userId, new DefaultRiskUser(userId, displayName));
        }
        return _users.get(userId);
    }

}
