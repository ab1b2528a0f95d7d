package com.ralnoro.solutions.risk.rmx;

import com.ralnoro.risk.common.RiskSession;

/**
 * Keeps the entity and playpen that a session works in.
 */
public interface SessionStateManager {
    void setEntityContext(RiskSession session, UserEntityContext entity) throws Exception;
    UserEntityContext getEntityContext(RiskSession session);
    void setPlaypenContext(RiskSession session, Playpen playpen) throws Exception;
    Playpen getPlaypenContext(RiskSession session);
}
