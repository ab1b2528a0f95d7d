// Stand-in for the platform's web sign-on filter (com.ralnoro.svcs.webapp.servlet.filters.SecurityFilter): a request
// with a user (the remote user, else the "user" parameter, with the "password" one) signs that user on as given, as the
// sign-on client's stand-in does: a platform session of the user (the in-process session service), whose id is the key
// of the user's platform security context. That context is kept in the HTTP session ("waf_security") for its later
// requests; each request goes on with it as the thread's (the platform's SecurityContextHolder) and its user in Spring
// Security's context. A request without either is sent to the logon page, with the parameters that appendParameters
// gives.
package com.ralnoro.svcs.webapp.servlet.filters;

import com.ralnoro.services.deployment.CorePlatformServices;

import java.io.IOException;
import java.util.Collections;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

public class SecurityFilter implements Filter
{
  private String logonUrl = "/SASLogon/login";

  public void setLogonUrl(String logonUrl)
  {
    this.logonUrl = logonUrl;
  }

  /** The parameters of the logon URL, each ending with "&"; none here. */
  protected String appendParameters(HttpServletRequest request)
  {
    return "";
  }

  public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException
  {
    HttpServletRequest request = (HttpServletRequest) req;
    String user = request.getRemoteUser() != null ? request.getRemoteUser() : request.getParameter("user");
    com.ralnoro.svcs.authentication.client.SecurityContext context =
        (com.ralnoro.svcs.authentication.client.SecurityContext) request.getSession().getAttribute("waf_security");
    if (user != null && user.length() > 0 && (context == null || !user.equals(context.getName())))
    {
      try
      {
        com.ralnoro.services.user.UserContextInterface userContext =
            CorePlatformServices.getUserService().newUser(user, request.getParameter("password"), "DefaultAuth");
        com.ralnoro.services.session.SessionContextInterface session = CorePlatformServices.getSessionService().newSessionContext(userContext);
        userContext.setSessionContext(session);
        String key = ((CorePlatformServices.Session) session).getId();
        context = new com.ralnoro.svcs.authentication.client.SecurityContext(user, user, key);
      }
      catch (Exception e)
      {
        throw new ServletException(e);
      }
      request.getSession().setAttribute("waf_security", context);
    }
    if (context == null)
    {
      ((HttpServletResponse) res).sendRedirect(logonUrl + "?" + appendParameters(request));
      return;
    }
    SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(context.getName(), null, Collections.emptyList()));
    com.ralnoro.svcs.authentication.client.SecurityContextHolder.setSecurityContext(context);
    try
    {
      chain.doFilter(req, res);
    }
    finally
    {
      SecurityContextHolder.clearContext();
      com.ralnoro.svcs.authentication.client.SecurityContextHolder.setSecurityContext(null);
    }
  }
}
