// Stand-in for the application server that deployed the product asset management web application
// (077): an embedded Tomcat on 127.0.0.1 with the client save servlets (ClientSaveGenerator and its
// JSL and Enterprise Guide project forms, and the Enterprise Miner project, EMProjectGenerator) behind the application's security filter (PAMSecurityFilter), set up as
// the application's Spring context set them up:
// a ConfigProvider filled from the platform's configuration service, the librefs that the SAS tier
// assigns, the metadata server's host and port, and the templates. The platform's configuration
// service, its SAS tier and its sign-on cannot be had here: the configuration service is a settings
// file (PAM.* keys, given as the second argument, else the defaults below), the librefs are settings
// (libref.NAME=value) and the sign-on (the platform's filter that PAMSecurityFilter extends) puts the user
// named by the request (remote user, else the "user" parameter) into the security context; a request without
// a user is sent to the logon page.
// The web application itself is set up as its deployment set it up: its Spring context
// (077's config/applicationContext.xml) loaded by PAMContextLoaderListener, which then starts the
// application's initializer (pamInit); the diagnostic console's *.dc paths under Spring's DispatcherServlet
// (config/dc-servlet.xml); the entry after logon, PamInitDC, as Spring's HttpRequestHandlerServlet of the
// PAMInitServlet bean; the Flex message broker (BlazeDS's MessageBrokerServlet, /messagebroker/*, on 077's
// config/flex/services-config.xml), whose broker the context's _messageBroker is. The application server's part: the settings (the servlet context attribute
// pam.settings and the application-name parameter; the librefs as the values of the SAS tier's sessions,
// pam.sasSession, for the job execution stand-in), the database that the data source names (jdbc.* settings,
// by default H2 in memory) and the capabilities that the metadata server's roles grant
// (capability.USER=NAME,NAME: the actions of the software component mfg.commons.softwareComponentName).
package com.ralnoro.appserver;

import com.ralnoro.analytics.mfg.pam.common.util.ConfigProvider;
import com.ralnoro.analytics.mfg.pam.servlet.ClientSaveGenerator;
import com.ralnoro.analytics.mfg.pam.servlet.EGProjectGenerator;
import com.ralnoro.analytics.mfg.pam.servlet.EMProjectGenerator;
import com.ralnoro.analytics.mfg.pam.servlet.JSLGenerator;
import com.ralnoro.analytics.mfg.pam.servlet.PAMSecurityFilter;
import com.ralnoro.analytics.mfg.pam.common.util.init.PAMContextLoaderListener;
import com.ralnoro.services.deployment.CorePlatformServices;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;


import org.apache.catalina.Context;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.Wrapper;
import flex.messaging.MessageBrokerServlet;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.descriptor.web.FilterDef;
import org.apache.tomcat.util.descriptor.web.FilterMap;
import org.springframework.core.io.ClassPathResource;
import org.springframework.web.context.support.HttpRequestHandlerServlet;
import org.springframework.web.servlet.DispatcherServlet;

public class PAMWebHost
{
  private final Tomcat server = new Tomcat();
  private final int port;

  /** The host on 127.0.0.1 at the port (0 picks a free one), with the settings given. */
  public PAMWebHost(int port, final Properties settings) throws IOException
  {
    if (port == 0)
    {
      try (ServerSocket free = new ServerSocket(0))
      {
        port = free.getLocalPort();
      }
    }
    this.port = port;
    File work = new File(System.getProperty("java.io.tmpdir"), "pam-web-" + port);
    work.mkdirs();
    server.setBaseDir(work.getAbsolutePath());
    Connector connector = new Connector();
    connector.setPort(port);
    connector.setProperty("address", "127.0.0.1");
    server.setConnector(connector);

    ConfigProvider configProvider = new ConfigProvider();
    configProvider.setConfigurationService(name -> settings);
    configProvider.overrideDefaultValuesWithConfiguration();
    Map<String, String> librefs = new HashMap<>();
    for (String name : settings.stringPropertyNames())
    {
      if (name.startsWith("libref."))
      {
        librefs.put(name.substring("libref.".length()), settings.getProperty(name));
      }
    }
    configProvider.putLibrefNameLookupMap(librefs);

    File webapp = new File(work, "webapp");
    webapp.mkdirs();
    Context context = server.addContext("/SASAssetPerformanceAnalytics", webapp.getAbsolutePath());
    addServlet(context, "ClientSaveGenerator", new ClientSaveGenerator(), configProvider, settings);
    addServlet(context, "JSLGenerator", new JSLGenerator(), configProvider, settings);
    addServlet(context, "EGProjectGenerator", new EGProjectGenerator(), configProvider, settings);
    // the Enterprise Miner project of a subset: the platform's directive service and URL generator read the settings
    // (directive.NAME=APPLICATION, url.APPLICATION=URL)
    EMProjectGenerator emProjectGenerator = new EMProjectGenerator();
    emProjectGenerator.setDirectiveService(new com.ralnoro.svcs.directives.client.impl.SettingsDirectiveService(settings));
    emProjectGenerator.setUrlGenerator(new com.ralnoro.svcs.config.client.impl.SettingsUrlGenerator(settings));
    addServlet(context, "EMProjectGenerator", emProjectGenerator, configProvider, settings);

    context.getServletContext().setAttribute("pam.settings", settings);
    Properties sasSession = new Properties();
    sasSession.putAll(librefs);
    context.getServletContext().setAttribute("pam.sasSession", sasSession);
    context.addParameter("application-name", settings.getProperty("application-name"));
    context.addParameter("contextConfigLocation", "classpath:com/ralnoro/analytics/mfg/pam/config/applicationContext.xml");
    context.addApplicationListener(PAMContextLoaderListener.class.getName());
    System.setProperty("mfg.commons.softwareComponentName", settings.getProperty("application-name"));
    for (String name : settings.stringPropertyNames())
    {
      if (name.startsWith("capability."))
      {
        for (String action : settings.getProperty(name).split(","))
        {
          CorePlatformServices.grantCapability(name.substring("capability.".length()), settings.getProperty("application-name"), action.trim());
        }
      }
    }
    Wrapper console = Tomcat.addServlet(context, "dc", new DispatcherServlet());
    console.addInitParameter("contextConfigLocation", "classpath:com/ralnoro/analytics/mfg/pam/config/dc-servlet.xml");
    console.setLoadOnStartup(1);
    context.addServletMappingDecoded("*.dc", "dc");
    File flexConfig = new File(webapp, "WEB-INF/flex");
    flexConfig.mkdirs();
    try (InputStream in = PAMWebHost.class.getResourceAsStream("/com/ralnoro/analytics/mfg/pam/config/flex/services-config.xml"))
    {
      Files.copy(in, new File(flexConfig, "services-config.xml").toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
    Wrapper broker = Tomcat.addServlet(context, "messageBroker", new MessageBrokerServlet());
    broker.addInitParameter("services.configuration.file", "/WEB-INF/flex/services-config.xml");
    broker.setLoadOnStartup(2);
    context.addServletMappingDecoded("/messagebroker/*", "messageBroker");
    Tomcat.addServlet(context, "pamInitServlet", new HttpRequestHandlerServlet());
    context.addServletMappingDecoded("/PamInitDC", "pamInitServlet");

    // the container's default servlet answers the other paths (the logon paths among them) behind the filter
    Tomcat.addServlet(context, "default", new org.apache.catalina.servlets.DefaultServlet());
    context.addServletMappingDecoded("/", "default");
    PAMSecurityFilter securityFilter = new PAMSecurityFilter();
    securityFilter.setConfigProvider(configProvider);
    FilterDef signOn = new FilterDef();
    signOn.setFilterName("securityFilter");
    signOn.setFilter(securityFilter);
    context.addFilterDef(signOn);
    FilterMap map = new FilterMap();
    map.setFilterName("securityFilter");
    map.addURLPattern("/*");
    context.addFilterMap(map);
  }

  private static void addServlet(Context context, String name, ClientSaveGenerator servlet, ConfigProvider configProvider, Properties settings)
  {
    servlet.setConfigProvider(configProvider);
    servlet.setEnvironmentProperties(settings);
    servlet.setMetadataHost(settings.getProperty("metadata.host", "127.0.0.1"));
    servlet.setMetadataPort(settings.getProperty("metadata.port", "8561"));
    servlet.setTemplateJSLFile(new ClassPathResource("com/ralnoro/analytics/mfg/pam/servlet/FilterSubset.jsl"));
    servlet.setTemplateEGFile(new ClassPathResource("com/ralnoro/analytics/mfg/pam/servlet/FilterSubset.egp.xml"));
    Tomcat.addServlet(context, name, servlet);
    context.addServletMappingDecoded("/" + name, name);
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

  /** The settings: the file given, else the defaults of this host. */
  public static Properties settings(String file) throws IOException
  {
    Properties settings = new Properties();
    settings.setProperty("PAM.serverContextName", "SASApp");
    settings.setProperty("libref.PAM_FSLIBREF", "PAMFS");
    settings.setProperty("metadata.domain", "DefaultAuth");
    settings.setProperty("application-name", "Asset Perf Analytics 6.1");
    settings.setProperty("secure.userid", "sastrust@saspw");
    settings.setProperty("secure.password", "");
    settings.setProperty("publish.user", "sasadm@saspw");
    settings.setProperty("publish.password", "");
    settings.setProperty("PAM.commandLogDirectoryPath", new File(System.getProperty("java.io.tmpdir"), "pamlogs").getPath());
    settings.setProperty("jdbc.driver", "org.h2.Driver");
    settings.setProperty("jdbc.url", "jdbc:h2:mem:pam;DB_CLOSE_DELAY=-1");
    settings.setProperty("jdbc.user", "sa");
    settings.setProperty("jdbc.password", "");
    settings.setProperty("jdbc.dialect", "org.hibernate.dialect.H2Dialect");
    if (file != null)
    {
      try (InputStream in = new FileInputStream(file))
      {
        settings.load(in);
      }
    }
    return settings;
  }

  /** Arguments: port (default 8080) and a settings file (optional). */
  public static void main(String[] args) throws Exception
  {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
    PAMWebHost host = new PAMWebHost(port, settings(args.length > 1 ? args[1] : null));
    host.start();
    System.out.println("Product asset management on http://127.0.0.1:" + host.getPort() + "/SASAssetPerformanceAnalytics/JSLGenerator?user=NAME&filterSubsetID=ID");
    host.server.getServer().await();
  }
}
