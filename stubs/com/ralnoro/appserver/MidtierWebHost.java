// Stand-in for the application server that deployed the time-series mid tier's web application,
// and for that application's deployment descriptor and Spring configuration: an embedded servlet
// container on 127.0.0.1 with the mid tier's listeners, its status servlet, its Java Web Start servlets,
// its remote services
// (Spring HTTP invoker, at /remote/NAME) and the beans that the mid tier looks up. The platform's
// user, session and licence services and its distributed cache cannot be had here: the user and
// session services refuse every sign-on, the licence service always refuses, and the cache
// regions are maps in this process. The container is the embedded Tomcat that the other web
// applications of the suite use.
package com.ralnoro.appserver;

import com.gemstone.gemfire.cache.Region;
import com.ralnoro.analytics.ets.tsx.midtier.MidtierContext;
import com.ralnoro.analytics.ets.tsx.midtier.web.HttpSessionListenerDispatcher;
import com.ralnoro.analytics.ets.tsx.midtier.web.WARLifecycleListener;
import com.ralnoro.analytics.ets.tsx.midtier.web.jws.JARProviderServlet;
import com.ralnoro.analytics.ets.tsx.midtier.web.jws.JNLPProviderServlet;
import com.ralnoro.analytics.ets.tsx.midtier.web.status.MidtierStatusServlet;
import com.ralnoro.analytics.ets.tsx.remote.client.ContentServiceInterface;
import com.ralnoro.analytics.ets.tsx.remote.client.DiscoveryServiceInterface;
import com.ralnoro.analytics.ets.tsx.remote.client.LockServiceInterface;
import com.ralnoro.analytics.ets.tsx.remote.client.MidtierServiceInterface;
import com.ralnoro.analytics.ets.tsx.remote.impl.ContentServiceImpl;
import com.ralnoro.analytics.ets.tsx.remote.impl.DiscoveryServiceImpl;
import com.ralnoro.analytics.ets.tsx.remote.impl.LockServiceImpl;
import com.ralnoro.analytics.ets.tsx.remote.impl.MidtierServiceImpl;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserServiceInterface;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.validation.client.SASProduct;
import com.ralnoro.svcs.validation.client.SASSite;
import com.ralnoro.svcs.validation.client.SystemValidationServiceInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletContainerInitializer;
import javax.servlet.ServletContext;

import org.apache.catalina.Context;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.startup.Tomcat;
import org.springframework.remoting.httpinvoker.HttpInvokerServiceExporter;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.support.GenericWebApplicationContext;
import org.springframework.web.context.support.HttpRequestHandlerServlet;

public class MidtierWebHost
{
  /** A cache region held in this process. */
  static class MapRegion extends ConcurrentHashMap<Object, Object> implements Region<Object, Object>
  {
    private static final long serialVersionUID = 1L;
  }

  private static final String[] REMOTE_SERVICES = { "/remote/DiscoveryService", "/remote/MidtierService",
    "/remote/LockService", "/remote/ContentService" };

  private final Tomcat server;
  private final int port;

  /**
   * The host on 127.0.0.1 at the port (0 picks a free one). Product settings are read from
   * configDir/NAME.properties when configDir is given.
   */
  public MidtierWebHost(int port, final File configDir) throws IOException
  {
    this(port, configDir, null);
  }

  /**
   * The host as above, whose web application's folder is webDir (when given): its WEB-INF/jws.config and
   * WEB-INF/jws.exclude.list name the jars that the Java Web Start servlets deliver (*.jnlp, *.jar).
   */
  public MidtierWebHost(int port, final File configDir, File webDir) throws IOException
  {
    if (port == 0)
    {
      try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")))
      {
        port = free.getLocalPort();
      }
    }
    this.port = port;
    server = new Tomcat();
    server.setBaseDir(Files.createTempDirectory("midtier").toString());
    Connector connector = new Connector();
    connector.setPort(port);
    connector.setProperty("address", "127.0.0.1");
    server.setConnector(connector);

    final SessionServiceInterface sessions = new SessionServiceInterface()
    {
      public SessionContextInterface newSessionContext(UserContextInterface user) throws ServiceException
      {
        throw new ServiceException("No session service is available to this host");
      }

      public SessionContextInterface getSessionContext(UserContextInterface user, String id) throws ServiceException
      {
        throw new ServiceException("No session service is available to this host");
      }
    };
    final UserServiceInterface users = new UserServiceInterface()
    {
      public UserContextInterface newUser(String userId, String password, String domain) throws ServiceException
      {
        throw new ServiceException("No user service is available to this host");
      }

      public UserContextInterface fromByteArray(byte[] bytes) throws ServiceException
      {
        throw new ServiceException("No user service is available to this host");
      }
    };
    final SystemValidationServiceInterface licences = new SystemValidationServiceInterface()
    {
      public boolean check(String productName)
      {
        return false;
      }

      public SASProduct getProductInformation(String productId)
      {
        return null;
      }

      public SASSite getSiteInformation()
      {
        return null;
      }
    };
    final GenericWebApplicationContext beans = new GenericWebApplicationContext();
    beans.registerBean("localSessionService", SessionServiceInterface.class, () -> sessions);
    beans.registerBean("localUserService", UserServiceInterface.class, () -> users);
    beans.registerBean("userSessionFactory", UserSessionFactory.class, () -> new UserSessionFactory(sessions, users));
    beans.registerBean("sas_gemfire_region_tss_procs", MapRegion.class, MapRegion::new);
    beans.registerBean("sas_gemfire_region_tss_locks", MapRegion.class, MapRegion::new);
    beans.registerBean("configurationService", ConfigurationServiceInterface.class,
        () -> name -> readSettings(configDir, name));
    beans.registerBean("systemValidationService", SystemValidationServiceInterface.class, () -> licences);
    beans.registerBean("midtier", MidtierContext.class, () -> new MidtierContext(null, null));
    // the mid tier's remote services, each at /remote/NAME for its clients' HTTP invoker proxies
    beans.registerBean("/remote/DiscoveryService", HttpInvokerServiceExporter.class,
        () -> exporter(new DiscoveryServiceImpl(beans.getBean(MidtierContext.class)), DiscoveryServiceInterface.class));
    beans.registerBean("/remote/MidtierService", HttpInvokerServiceExporter.class,
        () -> exporter(new MidtierServiceImpl(beans.getBean(MidtierContext.class)), MidtierServiceInterface.class));
    beans.registerBean("/remote/LockService", HttpInvokerServiceExporter.class,
        () -> exporter(new LockServiceImpl(beans.getBean(MidtierContext.class)), LockServiceInterface.class));
    beans.registerBean("/remote/ContentService", HttpInvokerServiceExporter.class,
        () -> exporter(new ContentServiceImpl(beans.getBean(MidtierContext.class)), ContentServiceInterface.class));

    Context context = server.addContext("", webDir == null ? null : webDir.getAbsolutePath());
    context.addServletContainerInitializer(new ServletContainerInitializer()
    {
      public void onStartup(Set<Class<?>> classes, ServletContext servletContext)
      {
        servletContext.addListener(new ContextLoaderListener(beans));
        servletContext.addListener(new WARLifecycleListener());
        servletContext.addListener(new HttpSessionListenerDispatcher());
        servletContext.addServlet("status", new MidtierStatusServlet()).addMapping("/status");
        servletContext.addServlet("jnlp", new JNLPProviderServlet()).addMapping("*.jnlp");
        servletContext.addServlet("jar", new JARProviderServlet()).addMapping("*.jar");
        for (String service : REMOTE_SERVICES)
        {
          // the servlet hands each request to the bean named as the servlet
          servletContext.addServlet(service, new HttpRequestHandlerServlet()).addMapping(service);
        }
      }
    }, null);
  }

  private static HttpInvokerServiceExporter exporter(Object service, Class<?> serviceInterface)
  {
    HttpInvokerServiceExporter e = new HttpInvokerServiceExporter();
    e.setService(service);
    e.setServiceInterface(serviceInterface);
    return e;
  }

  private static Properties readSettings(File configDir, String name)
  {
    Properties p = new Properties();
    File f = (configDir == null) ? null : new File(configDir, name + ".properties");
    if (f != null && f.isFile())
    {
      try (InputStream in = new FileInputStream(f))
      {
        p.load(in);
      }
      catch (IOException ex)
      {
        throw new IllegalStateException("Unable to read " + f, ex);
      }
    }
    return p;
  }

  public void start() throws Exception
  {
    // the mid tier reads the port it is published on when its context is made
    System.setProperty("sas.auto.publish.port", String.valueOf(getPort()));
    server.start();
  }

  public int getPort()
  {
    return port;
  }

  public void stop() throws Exception
  {
    server.stop();
    server.destroy();
  }

  /** Arguments: [port [settings directory [web application folder]]]; the port defaults to 8080. */
  public static void main(String[] args) throws Exception
  {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
    MidtierWebHost host = new MidtierWebHost(port, args.length > 1 ? new File(args[1]) : null,
        args.length > 2 ? new File(args[2]) : null);
    host.start();
    System.out.println("Mid tier status: http://127.0.0.1:" + host.getPort() + "/status");
    host.server.getServer().await();
  }
}
