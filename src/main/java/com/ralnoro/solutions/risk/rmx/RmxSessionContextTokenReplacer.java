/*
 * Expands Velocity templates against values taken from a risk session. replaceTokens collects the
 * user id, the locale as a string, the session, the user, the active entity and the current
 * playpen. When a domain is set it also adds that domain and its password. It then lays the
 * caller's arguments over these and evaluates the source text. Velocity is initialised once, when
 * the class loads, and a failure there is only logged. The domain and the session state manager
 * come in through setters and may be absent; without them the matching entries are left out.
 */
package com.ralnoro.solutions.risk.rmx;

import com.ralnoro.risk.common.ContextTokenReplacer;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.RiskUser;
import com.ralnoro.solutions.risk.foundation.FoundationHelper;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

public class RmxSessionContextTokenReplacer implements ContextTokenReplacer {

    private String          _domain;
    private static Logger   log = Logger.getLogger(RmxSessionContextTokenReplacer.class);
    private SessionStateManager _sessionStateManager;
    
    public RmxSessionContextTokenReplacer() {}
    
    static {
        try {
            Velocity.init();
        }
        catch (Exception x) {
            log.error(x, x);
        }
    }
    
    /**
     * Caller args are merged last, so they override the session-derived entries: passing
     * {"userid": "x"} makes $userid render as x.
     */
    public String replaceTokens(RiskSession session, String source, Map<String, Object> args) throws Exception {
        UserEntityContext activeEntity = SessionUtil.getActiveEntity(session);
        Map<String, Object> moreArgs = new HashMap<String, Object>();
        // The session's user must be a RiskUser; any other type fails this cast before anything is
        // evaluated.
        RiskUser user = (RiskUser) session.getUser();
        moreArgs.put("userid", user.getUserId());
        moreArgs.put("locale", session.getLocale().toString());
        moreArgs.put("session", session);
        moreArgs.put("user", user);
        if (activeEntity != null) {
            moreArgs.put("entity", activeEntity);
        }
        if (_sessionStateManager != null) {
            Playpen pp = _sessionStateManager.getPlaypenContext(session);
            if (pp != null) {
                moreArgs.put("playpen", pp);
            }
        }
        if (_domain != null) {
            moreArgs.put("domain", _domain);
            // A failed password lookup is logged and skipped, so the template still renders, just
            // without a password entry.
            try {
                String password = FoundationHelper.getPassword(session, _domain);
                moreArgs.put("password", password);
            }
            catch (Exception x) {
                log.error(x, x);
            }
        }
        if (args != null) {
            moreArgs.putAll(args);
        }
        StringWriter writer = new StringWriter();
        VelocityContext context = new VelocityContext(moreArgs);
        // "LOG" is the template name Velocity reports in its log and error messages for this
        // evaluation.
        Velocity.evaluate(context, writer, "LOG", source);
        return writer.toString();
    }
    
    public void setDomain(String domain) {
        _domain = domain;
    }
    
    public void setSessionStateManager(SessionStateManager sessionStateManager) {
        _sessionStateManager = sessionStateManager;
    }

}
