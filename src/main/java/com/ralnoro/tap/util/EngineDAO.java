package com.ralnoro.tap.util;

import com.ralnoro.services.session.SessionContextInterface;

/**
 * Reads from the repository what is known of a decision engine (its repository and its SOAP
 * address) and tells the engine that its metadata changed.
 */
public interface EngineDAO
{
    SessionContextInterface getSession();

    void setSession(SessionContextInterface session);

    String getRepositoryName(String engineName) throws Exception;

    String getSoapUrl(String engineName) throws Exception;

    void notifyEngine(String engineName) throws Exception;
}
