/*
 * Runs LogoutAction against a mock request whose session holds only a security context value, and
 * checks the session end and the redirect.
 */
package com.ralnoro.analytics.crm.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.apache.struts.action.ActionMapping;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/** Signing out of a session that never counted a tab ends it and sends the browser to Logoff. */
class LogoutActionTest
{
    @Test
    void logoutWithoutTabCountEndsTheSession() throws Exception
    {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/crm/LogoutAction.do");
        request.setContextPath("/crm");
        MockHttpSession session = new MockHttpSession();
        // This value, "s1", appears as the saspfs_sessionid parameter of the redirect.
        session.setAttribute("WebKey.SECURITY_CONTEXT", "s1");
        request.setSession(session);
        MockHttpServletResponse response = new MockHttpServletResponse();
        // The form argument is null, and the mapping is empty.
        new LogoutAction().execute(new ActionMapping(), null, request, response);
        assertTrue(session.isInvalid());
        // The redirect is the context path "/crm" followed by "/Logoff" and the session id
        // parameter.
        assertEquals("/crm/Logoff?saspfs_sessionid=s1", response.getRedirectedUrl());
    }
}
