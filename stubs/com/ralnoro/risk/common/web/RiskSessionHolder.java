package com.ralnoro.risk.common.web;

import com.ralnoro.risk.common.RiskSession;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Stand-in for the platform's holder of the current risk session (outside code): the risk session
 * of the current web request's HTTP session, made for the request's user on first use. Outside a
 * request, a session can be set for the current thread.
 */
public final class RiskSessionHolder {

    public static final String SESSION_ATTRIBUTE = RiskSession.class.getName();

    private static final ThreadLocal<RiskSession> CURRENT = new ThreadLocal<RiskSession>();

    private RiskSessionHolder() {
    }

    public static void setSession(RiskSession session) {
        CURRENT.set(session);
    }

    public static RiskSession getSession() {
        RiskSession session = CURRENT.get();
        if (session != null) {
            return session;
        }
        if (!(RequestContextHolder.getRequestAttributes() instanceof ServletRequestAttributes)) {
            return null;
        }
        HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
        HttpSession httpSession = request.getSession(true);
        synchronized (httpSession.getId().intern()) {
            session = (RiskSession) httpSession.getAttribute(SESSION_ATTRIBUTE);
            if (session == null) {
                String user = request.getRemoteUser() != null ? request.getRemoteUser() : System.getProperty("user.name");
                Locale locale = request.getLocale() != null ? request.getLocale() : Locale.getDefault();
                session = new RiskSession(user, locale);
                httpSession.setAttribute(SESSION_ATTRIBUTE, session);
            }
        }
        return session;
    }
}
