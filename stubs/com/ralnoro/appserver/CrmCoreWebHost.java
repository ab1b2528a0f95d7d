// Stand-in for the application server that deployed the CRM core's web framework and its Twitter
// channel (020): an embedded servlet container on 127.0.0.1 (the embedded Tomcat that the other web
// applications of the suite use) with the framework's ContextFilter and JspFilter, its
// StartupServlet (which puts the locale, preference and user resolvers in the servlet context),
// the Twitter channel's SigninServlet and CallbackServlet on a root Spring context that holds the
// "preferences" service (the platform's preferences service, kept in this process), and the
// views of 020_ralnoro/src/main/webapp.
// The Twitter sign-in service cannot be had here: /oauth/* is a plain stand-in of it that issues a
// request token and sends the user back to the callback as denied; twitter4j is pointed at it
// through its own settings (twitter4j.oauth.*URL system properties) unless they are given.
package com.ralnoro.appserver;

import com.ralnoro.bicommon.admin.services.server.web.CallbackServlet;
import com.ralnoro.bicommon.admin.services.server.web.SigninServlet;
import com.ralnoro.framework.webapp.servlet.ContextFilter;
import com.ralnoro.framework.webapp.servlet.JspFilter;
import com.ralnoro.framework.webapp.servlet.StartupServlet;
import com.ralnoro.svcs.local.LocalPlatformServices;
import com.ralnoro.svcs.prefs.client.SASPreferences;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.UUID;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Context;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.Wrapper;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.servlets.DefaultServlet;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.descriptor.web.FilterDef;
import org.apache.tomcat.util.descriptor.web.FilterMap;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.GenericWebApplicationContext;

public class CrmCoreWebHost
{
  private final Tomcat server = new Tomcat();
  private final int port;
  private final SASPreferences preferences = LocalPlatformServices.preferences();

  /** The host on 127.0.0.1 at the port (0 picks a free one), serving the views of the folder. */
  public CrmCoreWebHost(int port, File webappDir) throws IOException
  {
    if (port == 0)
    {
      try (ServerSocket free = new ServerSocket(0))
      {
        port = free.getLocalPort();
      }
    }
    this.port = port;
    File work = new File(System.getProperty("java.io.tmpdir"), "crm-core-web-" + port);
    work.mkdirs();
    server.setBaseDir(work.getAbsolutePath());
    Connector connector = new Connector();
    connector.setPort(port);
    connector.setProperty("address", "127.0.0.1");
    server.setConnector(connector);

    final Context context = server.addContext("", webappDir.getAbsolutePath());
    context.addParameter("application-name", "CRM core");

    // the root Spring context that CallbackServlet takes the preferences service from
    final GenericWebApplicationContext spring = new GenericWebApplicationContext();
    spring.getBeanFactory().registerSingleton("preferences", preferences);
    context.addLifecycleListener(event -> {
      if (org.apache.catalina.Lifecycle.CONFIGURE_START_EVENT.equals(event.getType()))
      {
        spring.setServletContext(context.getServletContext());
        spring.refresh();
        context.getServletContext().setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, spring);
      }
    });

    addFilter(context, "context", new ContextFilter(), "/*", "ignored.types", ".css;.js;.gif;.png");
    addFilter(context, "jsp", new JspFilter(), "*.jsp", "trusted.url", "welcome.jsp", "default.action", "welcome.jsp");

    Wrapper startup = Tomcat.addServlet(context, "startup", new StartupServlet());
    startup.setLoadOnStartup(1);
    Tomcat.addServlet(context, "signin", new SigninServlet());
    context.addServletMappingDecoded("/signin", "signin");
    Tomcat.addServlet(context, "callback", new CallbackServlet());
    context.addServletMappingDecoded("/callback", "callback");
    Tomcat.addServlet(context, "oauth", new SignInServiceStandIn());
    context.addServletMappingDecoded("/oauth/*", "oauth");
    Tomcat.addServlet(context, "default", new DefaultServlet());
    context.addServletMappingDecoded("/", "default");

    // twitter4j's own settings, pointed at the sign-in stand-in unless given
    String base = "http://127.0.0.1:" + port + "/oauth/";
    setDefault("twitter4j.oauth.requestTokenURL", base + "request_token");
    setDefault("twitter4j.oauth.authorizationURL", base + "authorize");
    setDefault("twitter4j.oauth.accessTokenURL", base + "access_token");
    setDefault("twitter4j.oauth.authenticationURL", base + "authenticate");
  }

  private static void setDefault(String name, String value)
  {
    if (System.getProperty(name) == null)
    {
      System.setProperty(name, value);
    }
  }

  private static void addFilter(Context context, String name, javax.servlet.Filter filter, String pattern, String... params)
  {
    FilterDef def = new FilterDef();
    def.setFilterName(name);
    def.setFilter(filter);
    for (int i = 0; i + 1 < params.length; i += 2)
    {
      def.addInitParameter(params[i], params[i + 1]);
    }
    context.addFilterDef(def);
    FilterMap map = new FilterMap();
    map.setFilterName(name);
    map.addURLPatternDecoded(pattern);
    context.addFilterMap(map);
  }

  /** The plain stand-in of the Twitter sign-in service: a request token, then the user declines. */
  static class SignInServiceStandIn extends HttpServlet
  {
    private static final long serialVersionUID = 1L;

    @Override
    protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException
    {
      String path = req.getPathInfo();
      if ("/request_token".equals(path))
      {
        resp.setContentType("text/plain");
        resp.getWriter().print("oauth_token=" + UUID.randomUUID() + "&oauth_token_secret=" + UUID.randomUUID()
            + "&oauth_callback_confirmed=true");
      }
      else if ("/authorize".equals(path) || "/authenticate".equals(path))
      {
        // no user signs in here: back to the callback as the provider does on "cancel"
        resp.sendRedirect(req.getContextPath() + "/callback?denied=" + req.getParameter("oauth_token"));
      }
      else
      {
        resp.sendError(HttpServletResponse.SC_NOT_FOUND);
      }
    }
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

  public int getPort()
  {
    return port;
  }

  public SASPreferences getPreferences()
  {
    return preferences;
  }

  /** Starts the host: the port (default 8096) and the views folder may be given. */
  public static void main(String[] args) throws Exception
  {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8096;
    File webapp = new File(args.length > 1 ? args[1] : "020_ralnoro/src/main/webapp");
    CrmCoreWebHost host = new CrmCoreWebHost(port, webapp);
    host.start();
    System.out.println("CRM core web framework on http://127.0.0.1:" + host.getPort() + "/ (welcome.jsp, signin, callback)");
    host.server.getServer().await();
  }
}
