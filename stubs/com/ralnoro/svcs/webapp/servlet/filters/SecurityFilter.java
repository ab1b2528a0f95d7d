// Stand-in for the platform's web sign-on filter (com.ralnoro.svcs.webapp.servlet.filters.SecurityFilter): a request
// with a user (the remote user, else the "user" parameter) goes on with that user in the security context; one
// without is sent to the logon page, with the parameters that appendParameters gives.
package com.ralnoro.svcs.webapp.servlet.filters;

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
    if (user == null || user.length() == 0)
    {
      ((HttpServletResponse) res).sendRedirect(logonUrl + "?" + appendParameters(request));
      return;
    }
    SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(user, null, Collections.emptyList()));
    try
    {
      chain.doFilter(req, res);
    }
    finally
    {
      SecurityContextHolder.clearContext();
    }
  }
}
