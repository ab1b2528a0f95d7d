package com.ralnoro.solutions.risk.foundation;

import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.RiskSessionFactory;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.helper.RemoteToLocalContextConverter;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * An implementation of RiskSessionFactory which produces RiskSessions 
 * based on HttpServletRequest objects. This implementation uses the SecurityContext
 * stored in the request's HTTP session to find a reference to the stored SessionContext.
 * It delegates the actual creation of the backing session to another RiskSessionFactory
 * which works based on a SessionContext object.
 */
public class WipBasedRiskSessionFactory implements RiskSessionFactory<HttpServletRequest> {
    private static Logger log = Logger.getLogger(WipBasedRiskSessionFactory.class);

    private SessionServiceInterface _sessionService;
    private RemoteToLocalContextConverter _converter;
    private RiskSessionFactory<SessionContextInterface> _delegate;

    public WipBasedRiskSessionFactory() {}


    /**
     * Precondition: the request's HTTP session holds a SecurityContext under "waf_security", and
     * the converter, session service and delegate have all been set. The HTTP session is created
     * if it does not exist yet.
     */
    public RiskSession createSession(HttpServletRequest request, Locale locale) throws Exception{
        log.debug("Creating new risk session...");
        

        SecurityContext context = (SecurityContext) request.getSession().getAttribute("waf_security");
        // The key of the converted local context is what identifies the stored SessionContext in
        // the session service.
        SecurityContext localContext = _converter.convert(context);

        SessionContextInterface sessionContext = _sessionService.getSessionContext(localContext.getKey());

        // A locale passed in wins. Null falls back to the request's preferred locale.
        if (locale == null) {
            locale = request.getLocale();
        }
        return _delegate.createSession(sessionContext, locale);
    }
    

    public void setRemoteToLocalContextConverter(RemoteToLocalContextConverter converter ) {
        _converter = converter;
    }

    public void setSessionService(SessionServiceInterface sessionService) {
        _sessionService = sessionService;
    }
    public void setDelegate(RiskSessionFactory<SessionContextInterface> factory) {
        _delegate = factory;
    }



}
