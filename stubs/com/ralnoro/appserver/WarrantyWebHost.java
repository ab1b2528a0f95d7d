// Stand-in for the application server that deployed the warranty landing page web application
// (001): an embedded servlet container on 127.0.0.1 that deploys 001_com/src/main/webapp as its
// WEB-INF/web.xml declares it: the landing page's start servlet (DefaultServlet, which reads
// WEB-INF/landingPage.properties), its SecurityFilter in front of the Struts 1 ActionServlet
// (WEB-INF/struts-config.xml, the actions at /NAME.do) and the views.
// The portal that the landing page ran in cannot be had here: /SASPortal is a plain sign-on page
// that opens a platform session (the in-process services of CorePlatformServices) and sends the
// user to the landing page with that session's id, as the portal's pages did. The container is the
// embedded Tomcat that the other web applications of the suite use.
package com.ralnoro.appserver;

import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Context;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.startup.Constants;
import org.apache.catalina.startup.ContextConfig;
import org.apache.catalina.startup.Tomcat;

public class WarrantyWebHost
{
  private final Tomcat server = new Tomcat();
  private final int port;

  /** The host on 127.0.0.1 at the port (0 picks a free one), serving the web application folder. */
  public WarrantyWebHost(int port, File webappDir) throws IOException
  {
    this(port, webappDir, java.util.Collections.<String, String>emptyMap());
  }

  /**
   * The host with settings of the landing page that win over WEB-INF/landingPage.properties (they
   * are given to its start servlet as init parameters, as a deployment would).
   */
  public WarrantyWebHost(int port, File webappDir, final java.util.Map<String, String> settings) throws IOException
  {
    if (port == 0)
    {
      try (ServerSocket free = new ServerSocket(0))
      {
        port = free.getLocalPort();
      }
    }
    this.port = port;
    File work = new File(System.getProperty("java.io.tmpdir"), "warranty-web-" + port);
    work.mkdirs();
    server.setBaseDir(work.getAbsolutePath());
    Connector connector = new Connector();
    connector.setPort(port);
    connector.setProperty("address", "127.0.0.1");
    server.setConnector(connector);

    // The web application as its deployment descriptor (WEB-INF/web.xml) declares it.
    Context context = server.addContext("", webappDir.getAbsolutePath());
    ContextConfig config = new ContextConfig();
    config.setDefaultWebXml(Constants.NoDefaultWebXml);
    context.addLifecycleListener(config);
    context.addLifecycleListener(event -> {
      if (org.apache.catalina.Lifecycle.CONFIGURE_START_EVENT.equals(event.getType()))
      {
        org.apache.catalina.Wrapper start = (org.apache.catalina.Wrapper) context.findChild("DefaultServlet");
        for (java.util.Map.Entry<String, String> e : settings.entrySet())
        {
          start.addInitParameter(e.getKey(), e.getValue());
        }
      }
    });
    Tomcat.addDefaultMimeTypeMappings(context);

    Context portal = server.addContext("/SASPortal", null);
    Tomcat.addServlet(portal, "signOn", new PortalSignOn());
    portal.addServletMappingDecoded("/*", "signOn");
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

  /** The portal's sign-on: a form, and on a name a platform session and the way to the landing page. */
  static final class PortalSignOn extends HttpServlet
  {
    private static final long serialVersionUID = 1L;

    protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
      String user = request.getParameter("user");
      if (user == null || user.length() == 0)
      {
        response.setContentType("text/html; charset=UTF-8");
        response.getWriter().print("<!DOCTYPE html><html><head><title>Sign on</title></head><body><h1>Sign on</h1>"
            + "<form method=\"post\"><p>User <input name=\"user\"> Password <input type=\"password\" name=\"password\">"
            + " <input type=\"submit\" value=\"Sign on\"></p></form></body></html>");
        return;
      }
      try
      {
        UserContextInterface userContext = CorePlatformServices.getUserService().newUser(user, request.getParameter("password"), "DefaultAuth");
        SessionContextInterface session = CorePlatformServices.getSessionService().newSessionContext(userContext);
        userContext.setSessionContext(session);
        String target = request.getParameter("target");
        response.sendRedirect("http://" + request.getServerName() + ":" + request.getServerPort() + "/"
            + (target == null ? "DefaultAction.do" : target) + "?saspfs_sessionid=" + ((CorePlatformServices.Session) session).getId());
      }
      catch (Exception e)
      {
        response.sendError(HttpServletResponse.SC_FORBIDDEN, e.getMessage());
      }
    }
  }

  /** Arguments: port (default 8080) and the web application folder (default 001_com/src/main/webapp). */
  public static void main(String[] args) throws Exception
  {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
    File webapp = new File(args.length > 1 ? args[1] : "001_com/src/main/webapp");
    WarrantyWebHost host = new WarrantyWebHost(port, webapp);
    host.start();
    System.out.println("Warranty landing page on http://127.0.0.1:" + host.getPort() + "/ (portal sign-on: /SASPortal)");
    host.server.getServer().await();
  }
}
