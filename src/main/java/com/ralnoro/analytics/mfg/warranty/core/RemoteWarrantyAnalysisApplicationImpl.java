/*
 * Server side of the remote warranty application interface, remembered in a static field by its
 * constructor. It reports the mid tier version, or "*" when the client/server JAR version match
 * may be skipped. It also forwards events to the callback service, exposes the initializer's
 * approved locales, runs ping commands when ping is enabled, and on close clears a user's cached
 * variables and session context.
 */
package com.ralnoro.analytics.mfg.warranty.core;

import com.ralnoro.analytics.mfg.queue.misc.AppCon;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.security.SystemValueInMemoryCache;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.ImplementationVersion;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RemoteWarrantyAnalysisApplicationInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.LocaleList;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.EventInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class RemoteWarrantyAnalysisApplicationImpl implements RemoteWarrantyAnalysisApplicationInterface
{
    private static Logger _logger = Logger.getLogger(RemoteWarrantyAnalysisApplicationImpl.class.getName());
    
    private static final long serialVersionUID = 16448L;

    /**
     * Set by the constructor, so getInstance returns null before construction and the most recent
     * instance after it.
     */
    private static RemoteWarrantyAnalysisApplicationImpl _instance;

    public static RemoteWarrantyAnalysisApplicationImpl getInstance()
    {
        return _instance;
    }

    public RemoteWarrantyAnalysisApplicationImpl()
    {
        _instance = this;
    }
    
    /**
     * Returns "*" when ALLOW_SKIP_CLIENT_SERVER_JAR_VERSION_MATCH is true and the real
     * implementation version otherwise; any failure becomes a WarrantyException.
     */
    public String getMidTierImplementationVersion() throws WarrantyException
    {
        String implementationVersion = null;
        try
        {
            String implVers = ImplementationVersion.getImplementationVersion();
            boolean skipJARVersionMatch = Configuration.ALLOW_SKIP_CLIENT_SERVER_JAR_VERSION_MATCH.getBooleanValue();
            //check the config property
            implementationVersion = skipJARVersionMatch == true ? "*" : implVers; 
            
            return implementationVersion;
        }
        catch(Exception e)
        {
            throw new WarrantyException("Failed to get mid tier implemenation version", e);
        }
    }
    
    /**
     * Posts an event of the mid tier to its clients: to each client queue of the callback service
     * (none without it).
     */
    public void postEvent(EventInterface e)
    {
        RemoteCallBackImpl callBack = RemoteCallBackImpl.getInstance();
        if (callBack != null)
        {
            callBack.postMessage(e);
        }
    }

    /**
     * The platform's remote sessions of a user login: this mid tier's clients reach it over HTTP
     * invoker, not through the platform's session hub, so it holds none and the list is empty.
     */
    public List getRemoteSessionsForUserLogin(String loginId)
    {
        return new ArrayList();
    }

    /**
     * Null until the initializer has fetched the locales during startup.
     */
    public LocaleList getSASApprovedLocales() throws WarrantyException
    {
        return WarrantyApplicationInitializer.getSASApprovedLocales();
    }

    /**
     * When ping is disabled this throws the unchecked UnsupportedOperationException, not a
     * WarrantyException. Otherwise it logs the caller and returns whatever PingCommand produces
     * from the two arguments.
     */
    public Object ping(SessionInfo sessionInfo, Object arg1, Object arg2) throws WarrantyException 
    {
        if (Configuration.isPingEnabled() == false)
        {
            throw new UnsupportedOperationException();
        }
        
        _logger.info("SAS Warranty Analysis: Ping from " + sessionInfo.getUserIdentity());
        
        PingCommand cmd = new PingCommand(sessionInfo, arg1, arg2);
        return cmd.execute();
    }

    /**
     * The accessible-variable cache entry for the user is removed for every session, web clients
     * included. The session context is found by session id and destroyed only for non-web sessions
     * that have one. A rich client's context is destroyed directly, while a system instance's is
     * handed to the queue manager. Any failure is logged and rethrown as WarrantyException.
     */
    public void close(SessionInfo sessionInfo) throws WarrantyException
    {
        try
        {
            SystemValueInMemoryCache.instance().removeAccessibleVariablesFor(sessionInfo.getUserUniqueName());

            String sessionId = sessionInfo.getSessionId();
            SessionContextInterface sci = AppCon.getLoggedInUserSessionContext(sessionId);
            if (sci != null && sessionInfo.isWebClient() == false)
            {
                String resolvedUserId = sci.getUserContext().getResolvedUserId();

                if (sessionInfo.isSystemInstance() == false) 
                {
                    // rich client user
                    _logger.debug("SWASES:Directly destroying session context for rich client user in remote application: " + resolvedUserId);
                    sci.destroy();
                } else 
                {
                    // mid-tier system instance
                    _logger.debug("SWASES:Indirectly destroying session context for mid-tier system user in remote application: " + resolvedUserId);
                    AppCon.getQueueManager().closeUserSession(sci);
                }

                _logger.debug("SWASES:Finished closing remote application for user: " + resolvedUserId);
            }
        }
        catch (Exception e)
        {
            String message = "SWASES:Failed to close remote application for user [" + sessionInfo.getUserUniqueName() + "]";
            _logger.error(message, e);
            throw new WarrantyException(message, e);
        }
    }
}
