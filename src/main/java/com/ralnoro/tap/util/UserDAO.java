package com.ralnoro.tap.util;

import com.ralnoro.services.session.SessionContextInterface;

/**
 * Reads from the session who the user is and whether the user may activate flows.
 */
public interface UserDAO
{
    SessionContextInterface getSession();

    void setSession(SessionContextInterface session);

    boolean canActivate() throws Exception;

    String getUserName() throws Exception;
}
