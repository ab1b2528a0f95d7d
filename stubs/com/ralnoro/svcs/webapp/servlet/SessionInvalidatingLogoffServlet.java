// Stand-in for the platform's web application servlet (com.ralnoro.svcs.webapp.servlet.SessionInvalidatingLogoffServlet):
// signs the user off: calls onLogoff, which ends the HTTP session, and answers that the user is signed off.
package com.ralnoro.svcs.webapp.servlet;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SessionInvalidatingLogoffServlet extends HttpServlet
{
    private static final long serialVersionUID = 1L;

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
        onLogoff(request);
        response.setContentType("text/plain");
        response.getWriter().print("Signed off");
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
        doGet(request, response);
    }

    /** Ends the request's session. */
    public void onLogoff(HttpServletRequest request)
    {
        HttpSession session = request.getSession(false);
        if (session != null)
            session.invalidate();
    }
}
