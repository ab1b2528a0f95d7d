// Stand-in for the application server that deployed the CRM common services' web application (026): an
// embedded servlet container on 127.0.0.1 (the embedded Tomcat that the other web applications of the suite
// use) with the context /ccs: Axis's AxisServlet on /ccs/services/* publishing the Diagnostics web service
// (DiagnosticsImpl, deployed by a WSDD file written into the context's WEB-INF), and the service's facade
// servlet DiagnosticServiceFacadeServlet on /ccs/diagnostics, which calls that web service through its
// Axis client (DiagnosticsFacade) and answers with its message as XML; and Spring MVC's DispatcherServlet on
// /ccs/rest/* with the event stream bridges' REST controller (004's BridgeRESTController, JSON through Jackson).
// The WSDD also publishes the response history and status web services (RHUpdateImpl, StatusImpl) that
// ResponseHistoryFacade and StatusServiceFacade call at /ccs/services/RHUpdate and /ccs/services/Status.
// 026's BootstrapServlet (loaded at start) starts the common services (CCSService) from spring-config/custintelmid-*.xml.
package com.ralnoro.appserver;

import com.ralnoro.analytics.crm.ccs.ccsservice.service.BootstrapServlet;
import com.ralnoro.analytics.crm.ccs.rest.BridgeRESTController;
import com.ralnoro.analytics.crm.ccs.webservices.DiagnosticServiceFacadeServlet;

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
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;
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
    AnnotationConfigWebApplicationContext spring = new AnnotationConfigWebApplicationContext();
    spring.register(RestConfiguration.class, BridgeRESTController.class);
    Tomcat.addServlet(context, "rest", new DispatcherServlet(spring)).setLoadOnStartup(1);
    context.addServletMappingDecoded("/rest/*", "rest");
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
