// Stand-in for the application server that deployed the CRM core's integration REST API (020's
// Spring MVC controllers of analytics.crm.webservices.integration.rest): an embedded Tomcat on
// 127.0.0.1 (as the suite's other web applications use) with Spring's DispatcherServlet, whose
// context finds the controllers of that package that the build holds, behind the integration server's
// AcceptLanguageFilter (the request's locale for the call).
package com.ralnoro.appserver;

import com.ralnoro.analytics.crm.webservices.integration.server.filters.AcceptLanguageFilter;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;

import org.apache.catalina.Context;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.Wrapper;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.descriptor.web.FilterDef;
import org.apache.tomcat.util.descriptor.web.FilterMap;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;

public class CrmIntegrationRestHost
{
  /** The MVC configuration: the controllers of the integration REST package. */
  @Configuration
  @EnableWebMvc
  @ComponentScan("com.ralnoro.analytics.crm.webservices.integration.rest")
  public static class RestConfiguration
  {
  }

  private final Tomcat server = new Tomcat();
  private final int port;

  /** The host on 127.0.0.1 at the port (0 picks a free one). */
  public CrmIntegrationRestHost(int port) throws IOException
  {
    if (port == 0)
    {
      try (ServerSocket free = new ServerSocket(0))
      {
        port = free.getLocalPort();
      }
    }
    this.port = port;
    File work = new File(System.getProperty("java.io.tmpdir"), "crm-integration-rest-" + port);
    work.mkdirs();
    server.setBaseDir(work.getAbsolutePath());
    Connector connector = new Connector();
    connector.setPort(port);
    connector.setProperty("address", "127.0.0.1");
    server.setConnector(connector);

    Context context = server.addContext("", work.getAbsolutePath());
    AnnotationConfigWebApplicationContext spring = new AnnotationConfigWebApplicationContext();
    spring.register(RestConfiguration.class);
    Wrapper dispatcher = Tomcat.addServlet(context, "rest", new DispatcherServlet(spring));
    dispatcher.setLoadOnStartup(1);
    context.addServletMappingDecoded("/", "rest");
    FilterDef language = new FilterDef();
    language.setFilterName("acceptLanguage");
    language.setFilter(new AcceptLanguageFilter());
    context.addFilterDef(language);
    FilterMap languageMap = new FilterMap();
    languageMap.setFilterName("acceptLanguage");
    languageMap.addURLPatternDecoded("/*");
    context.addFilterMap(languageMap);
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

  public static void main(String[] args) throws Exception
  {
    CrmIntegrationRestHost host = new CrmIntegrationRestHost(args.length > 0 ? Integer.parseInt(args[0]) : 8097);
    host.start();
    System.out.println("CRM integration REST API on http://127.0.0.1:" + host.getPort() + "/");
    host.server.getServer().await();
  }
}
