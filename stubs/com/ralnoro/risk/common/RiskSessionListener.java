package com.ralnoro.risk.common;

/** Stand-in for the platform's listener of the end of a risk session (outside code). */
public interface RiskSessionListener {

    void sessionWillBeDestroyed(RiskSession session, NotificationLevel level);

    void sessionDestroyed(RiskSession session);
}
