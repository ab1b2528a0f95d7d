// Stand-in for the application server and its web sign-on, for the risk solutions web application (137): an
// embedded Tomcat on 127.0.0.1 that deploys 137_risk/src/main/webapp as its WEB-INF/web.xml declares it (the
// Spring context, the risk and workspace session filters, the result file and table exporter servlets). In front
// of it stands the platform's web sign-on: each HTTP session gets a platform session of the request's user (the
// container's remote user, else the user that runs the host) from the in-process session service, and its
// security context under "waf_security", where the application's risk session factory reads it. No credentials
// are checked here.
package com.ralnoro.appserver;

import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.client.SecurityContext;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.catalina.Context;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.startup.Constants;
import org.apache.catalina.startup.ContextConfig;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.descriptor.web.FilterDef;
import org.apache.tomcat.util.descriptor.web.FilterMap;

public class RmxWebHost
{
  static final String SECURITY_CONTEXT = "waf_security";

  private final Tomcat server = new Tomcat();
  private final int port;

  /** The host on 127.0.0.1 at the port (0 picks a free one), serving the web application folder. */
  public RmxWebHost(int port, File webappDir) throws IOException
  {
    if (port == 0)
    {
      try (ServerSocket free = new ServerSocket(0))
      {
        port = free.getLocalPort();
      }
    }
    this.port = port;
    File work = new File(System.getProperty("java.io.tmpdir"), "rmx-web-" + port);
    work.mkdirs();
    server.setBaseDir(work.getAbsolutePath());
    Connector connector = new Connector();
    connector.setPort(port);
    connector.setProperty("address", "127.0.0.1");
    server.setConnector(connector);

    Context context = server.addContext("", webappDir.getAbsolutePath());
    ContextConfig config = new ContextConfig();
    config.setDefaultWebXml(Constants.NoDefaultWebXml);
    context.addLifecycleListener(config);
    Tomcat.addDefaultMimeTypeMappings(context);

    FilterDef signOn = new FilterDef();
    signOn.setFilterName("webSignOn");
    signOn.setFilter(new SignOnFilter());
    context.addFilterDef(signOn);
    FilterMap map = new FilterMap();
    map.setFilterName("webSignOn");
    map.addURLPattern("/*");
    context.addFilterMapBefore(map);
  }

  /** The web sign-on: the HTTP session's security context, keyed by the platform session of its user. */
  static final class SignOnFilter implements Filter
  {
    public void init(FilterConfig config)
    {
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException
    {
      HttpServletRequest http = (HttpServletRequest) request;
      HttpSession session = http.getSession(true);
      if (session.getAttribute(SECURITY_CONTEXT) == null)
      {
        String user = http.getRemoteUser() != null ? http.getRemoteUser() : System.getProperty("user.name");
        try
        {
          UserContextInterface userContext = CorePlatformServices.getUserService().newUser(user, null, "DefaultAuth");
          SessionContextInterface platformSession = CorePlatformServices.getSessionService().newSessionContext(userContext);
          userContext.setSessionContext(platformSession);
          String key = ((CorePlatformServices.Session) platformSession).getId();
          session.setAttribute(SECURITY_CONTEXT, new SecurityContext(key, user, key));
        }
        catch (Exception e)
        {
          throw new ServletException(e);
        }
      }
      chain.doFilter(request, response);
    }

    public void destroy()
    {
    }
  }

  public int getPort()
  {
    return port;
  }

  public void start() throws LifecycleException
  {
    server.start();
  }

  public void stop() throws LifecycleException
  {
    server.stop();
    server.destroy();
  }

  /** Arguments: port (default 8080) and the web application folder (default 137_risk/src/main/webapp). */
  public static void main(String[] args) throws Exception
  {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
    File webapp = new File(args.length > 1 ? args[1] : "137_risk/src/main/webapp");
    RmxWebHost host = new RmxWebHost(port, webapp);
    host.start();
    System.out.println("Risk solutions web application on http://127.0.0.1:" + host.getPort() + "/");
    host.server.getServer().await();
  }
}
