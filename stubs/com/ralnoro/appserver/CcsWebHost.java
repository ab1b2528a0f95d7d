// Stand-in for the application server that deployed the CRM common services' web application (026): an
// embedded servlet container on 127.0.0.1 (the embedded Tomcat that the other web applications of the suite
// use) with the context /ccs: Axis's AxisServlet on /ccs/services/* publishing the Diagnostics web service
// (DiagnosticsImpl, deployed by a WSDD file written into the context's WEB-INF), and the service's facade
// servlet DiagnosticServiceFacadeServlet on /ccs/diagnostics, which calls that web service through its
// Axis client (DiagnosticsFacade) and answers with its message as XML; and Spring MVC's DispatcherServlet on
// /ccs/rest/* with the event stream bridges' REST controller (004's BridgeRESTController, JSON through Jackson).
// The WSDD also publishes the response history and status web services (RHUpdateImpl, StatusImpl) that
// ResponseHistoryFacade and StatusServiceFacade call at /ccs/services/RHUpdate and /ccs/services/Status.
// 004's BulkOperationServlet on /ccs/BulkOperations, its CH update, RH update and status services in a root Spring
// context: the common services' own web services (026's CHUpdateImpl, RHUpdateImpl, StatusImpl) run in this process,
// each called through the servlet's client interface.
// 026's BootstrapServlet (loaded at start) starts the common services (CCSService) from spring-config/custintelmid-*.xml.
// The WSDD publishes the CH update, presented treatment and admin web services too (CHUpdateImpl, PTUpdateImpl, AdminImpl:
// their facades call /ccs/services/CHUpdate, PTUpdate, Admin), and the common services' other facade servlets are at
// /ccs/Admin, /ccs/CHBulkUpdate, /ccs/RHBulkInsert, /ccs/RHBulkDataSetInsert and /ccs/Status.
package com.ralnoro.appserver;

import com.ralnoro.analytics.crm.ccs.ccsservice.service.BootstrapServlet;
import com.ralnoro.analytics.crm.ccs.rest.BridgeRESTController;
import com.ralnoro.analytics.crm.ccs.servlets.BulkOperationServlet;
import com.ralnoro.analytics.crm.ccs.webservices.ch.CHUpdateImpl;
import com.ralnoro.analytics.crm.ccs.webservices.ch.client.CHUpdateExceptionHolder;
import com.ralnoro.analytics.crm.ccs.webservices.ch.client.CHUpdateInterface;
import com.ralnoro.analytics.crm.ccs.webservices.rh.RHUpdateImpl;
import com.ralnoro.analytics.crm.ccs.webservices.rh.client.RHUpdateExceptionHolder;
import com.ralnoro.analytics.crm.ccs.webservices.rh.client.RHUpdateInterface;
import com.ralnoro.analytics.crm.ccs.webservices.status.StatusImpl;
import com.ralnoro.analytics.crm.ccs.webservices.status.client.StatusExceptionHolder;
import com.ralnoro.analytics.crm.ccs.webservices.status.client.StatusInterface;
import com.ralnoro.analytics.crm.ccs.webservices.DiagnosticServiceFacadeServlet;
import com.ralnoro.analytics.crm.ccs.webservices.admin.AdminServiceFacadeServlet;
import com.ralnoro.analytics.crm.ccs.webservices.ch.CHBulkUpdateFacadeServlet;
import com.ralnoro.analytics.crm.ccs.webservices.rh.RHBulkDataSetInsertFacadeServlet;
import com.ralnoro.analytics.crm.ccs.webservices.rh.RHBulkInsertFacadeServlet;
import com.ralnoro.analytics.crm.ccs.webservices.status.StatusServiceFacadeServlet;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.axis.transport.http.AxisServlet;
import org.apache.catalina.Context;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.startup.Tomcat;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import org.springframework.web.context.support.GenericWebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;

public class CcsWebHost
{
  private static final String WSDD =
      "<deployment xmlns=\"http://xml.apache.org/axis/wsdd/\" xmlns:java=\"http://xml.apache.org/axis/wsdd/providers/java\">\n"
    + " <handler name=\"URLMapper\" type=\"java:org.apache.axis.handlers.http.URLMapper\"/>\n"
    + " <transport name=\"http\"><requestFlow><handler type=\"URLMapper\"/></requestFlow></transport>\n"
    + " <service name=\"Diagnostics\" provider=\"java:RPC\">\n"
    + "  <parameter name=\"className\" value=\"com.ralnoro.analytics.crm.ccs.webservices.DiagnosticsImpl\"/>\n"
    + "  <parameter name=\"allowedMethods\" value=\"*\"/>\n"
    + " </service>\n"
    + " <service name=\"RHUpdate\" provider=\"java:RPC\">\n"
    + "  <parameter name=\"className\" value=\"com.ralnoro.analytics.crm.ccs.webservices.rh.RHUpdateImpl\"/>\n"
    + "  <parameter name=\"allowedMethods\" value=\"*\"/>\n"
    + " </service>\n"
    + " <service name=\"Status\" provider=\"java:RPC\">\n"
    + "  <parameter name=\"className\" value=\"com.ralnoro.analytics.crm.ccs.webservices.status.StatusImpl\"/>\n"
    + "  <parameter name=\"allowedMethods\" value=\"*\"/>\n"
    + " </service>\n"
    + " <service name=\"CHUpdate\" provider=\"java:RPC\">\n"
    + "  <parameter name=\"className\" value=\"com.ralnoro.analytics.crm.ccs.webservices.ch.CHUpdateImpl\"/>\n"
    + "  <parameter name=\"allowedMethods\" value=\"*\"/>\n"
    + " </service>\n"
    + " <service name=\"PTUpdate\" provider=\"java:RPC\">\n"
    + "  <parameter name=\"className\" value=\"com.ralnoro.analytics.crm.ccs.webservices.pt.PTUpdateImpl\"/>\n"
    + "  <parameter name=\"allowedMethods\" value=\"*\"/>\n"
    + " </service>\n"
    + " <service name=\"Admin\" provider=\"java:RPC\">\n"
    + "  <parameter name=\"className\" value=\"com.ralnoro.analytics.crm.ccs.webservices.admin.AdminImpl\"/>\n"
    + "  <parameter name=\"allowedMethods\" value=\"*\"/>\n"
    + " </service>\n"
    + "</deployment>\n";

  private final Tomcat server = new Tomcat();
  private final int port;

  /** The host on 127.0.0.1 at the port (0 picks a free one). */
  public CcsWebHost(int port) throws IOException
  {
    if (port == 0)
    {
      try (ServerSocket free = new ServerSocket(0))
      {
        port = free.getLocalPort();
      }
    }
    this.port = port;
    File work = new File(System.getProperty("java.io.tmpdir"), "ccs-web-" + port);
    File webInf = new File(work, "ccs/WEB-INF");
    webInf.mkdirs();
    Files.write(new File(webInf, "server-config.wsdd").toPath(), WSDD.getBytes(StandardCharsets.UTF_8));
    server.setBaseDir(work.getAbsolutePath());
    Connector connector = new Connector();
    connector.setPort(port);
    connector.setProperty("address", "127.0.0.1");
    server.setConnector(connector);

    Context context = server.addContext("/ccs", new File(work, "ccs").getAbsolutePath());
    Tomcat.addServlet(context, "bootstrap", new BootstrapServlet()).setLoadOnStartup(0);
    Tomcat.addServlet(context, "AxisServlet", new AxisServlet());
    context.addServletMappingDecoded("/services/*", "AxisServlet");
    Tomcat.addServlet(context, "diagnostics", new DiagnosticServiceFacadeServlet());
    context.addServletMappingDecoded("/diagnostics", "diagnostics");
    // the other facade servlets of the common services: the core's notifications post to the admin one at /Admin
    // (CICommonNotificationHTTPOSTClient); the others at their own names
    facade(context, "Admin", new AdminServiceFacadeServlet());
    facade(context, "CHBulkUpdate", new CHBulkUpdateFacadeServlet());
    facade(context, "RHBulkInsert", new RHBulkInsertFacadeServlet());
    facade(context, "RHBulkDataSetInsert", new RHBulkDataSetInsertFacadeServlet());
    facade(context, "Status", new StatusServiceFacadeServlet());
    AnnotationConfigWebApplicationContext spring = new AnnotationConfigWebApplicationContext();
    spring.register(RestConfiguration.class, BridgeRESTController.class);
    Tomcat.addServlet(context, "rest", new DispatcherServlet(spring)).setLoadOnStartup(1);
    context.addServletMappingDecoded("/rest/*", "rest");

    // the bulk operations servlet: its services (autowired from the root context) are the common services' web services
    final GenericWebApplicationContext root = new GenericWebApplicationContext();
    root.getBeanFactory().registerSingleton("chUpdateWS", inProcess(CHUpdateInterface.class, new CHUpdateImpl(), CHUpdateExceptionHolder.class));
    root.getBeanFactory().registerSingleton("rhUpdateWS", inProcess(RHUpdateInterface.class, new RHUpdateImpl(), RHUpdateExceptionHolder.class));
    root.getBeanFactory().registerSingleton("statusWS", inProcess(StatusInterface.class, new StatusImpl(), StatusExceptionHolder.class));
    context.addServletContainerInitializer((classes, servletContext) -> servletContext.addListener(new ContextLoaderListener(root)), null);
    BulkOperationServlet bulk = new BulkOperationServlet();
    bulk.setContextClass(AnnotationConfigWebApplicationContext.class);
    Tomcat.addServlet(context, "BulkOperations", bulk).setLoadOnStartup(2);
    context.addServletMappingDecoded("/BulkOperations", "BulkOperations");
  }

  /**
   * The client interface of a web service answered by its service in this process: each call goes to the service's
   * method of that name (an array answer comes back as a list); the service's fault becomes the interface's fault.
   */
  private static <T> T inProcess(Class<T> client, final Object service, final Class<? extends Exception> fault)
  {
    return client.cast(java.lang.reflect.Proxy.newProxyInstance(client.getClassLoader(), new Class<?>[] { client }, (proxy, method, args) -> {
      for (java.lang.reflect.Method m : service.getClass().getMethods())
      {
        if (!m.getName().equals(method.getName()) || m.getParameterCount() != method.getParameterCount()) continue;
        try
        {
          Object answer = m.invoke(service, args);
          return answer instanceof Object[] ? java.util.Arrays.asList((Object[]) answer) : answer;
        }
        catch (java.lang.reflect.InvocationTargetException e)
        {
          throw fault.getConstructor(String.class, Throwable.class).newInstance(e.getCause().getMessage(), e.getCause());
        }
      }
      throw fault.getConstructor(String.class).newInstance("not a service of " + service.getClass().getName() + ": " + method.getName());
    }));
  }

  private static void facade(Context context, String name, javax.servlet.Servlet servlet)
  {
    Tomcat.addServlet(context, name, servlet);
    context.addServletMappingDecoded("/" + name, name);
  }

  /** Spring MVC with its JSON message converters. */
  @Configuration
  @EnableWebMvc
  public static class RestConfiguration
  {
  }

  public int getPort() { return port; }

  public void start() throws LifecycleException { server.start(); }

  public void stop() throws LifecycleException
  {
    server.stop();
    server.destroy();
  }

  public static void main(String[] args) throws Exception
  {
    CcsWebHost host = new CcsWebHost(args.length > 0 ? Integer.parseInt(args[0]) : 7001);
    host.start();
    System.out.println("CRM common services on http://127.0.0.1:" + host.getPort() + "/ccs/ (services/Diagnostics, diagnostics, rest/bridges)");
    host.server.getServer().await();
  }
}
