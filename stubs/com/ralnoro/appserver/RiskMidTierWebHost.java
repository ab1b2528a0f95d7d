package com.ralnoro.appserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import com.ralnoro.analytics.riskhp.mid.export.servlet.ExportServlet;
import com.ralnoro.analytics.riskhp.mid.export.servlet.ExportServletHelper;
import com.ralnoro.framework.commons.holders.ClientApplicationNameHolder;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;

import org.apache.catalina.Context;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.servlets.DefaultServlet;
import org.apache.catalina.startup.Tomcat;
import flex.messaging.MessageBrokerServlet;

import org.apache.tomcat.util.descriptor.web.FilterDef;
import org.apache.tomcat.util.descriptor.web.FilterMap;
import org.springframework.web.context.support.XmlWebApplicationContext;
import org.springframework.web.filter.DelegatingFilterProxy;
import org.springframework.web.servlet.DispatcherServlet;

/**
 * Stand-in for the platform's application server, for the risk mid tier's web application: an
 * embedded Tomcat on 127.0.0.1 that serves the application's Spring MVC controllers (its
 * configuration riskhp-mid-servlet.xml ships with the mid tier) under /riskhp/rest and its
 * export servlet on /riskhp/export behind the application's capability filter. Beside it, on
 * /riskScenarioRepository, the stand-in of the scenario repository service that the mid tier reads
 * (the setting riskhp.scenario.repository.url names it, unless it is set otherwise).
 */
public class RiskMidTierWebHost {

    public static final String CONTEXT_PATH = "/riskhp";
    public static final String REPOSITORY_PATH = "/riskScenarioRepository";
    public static final String REPOSITORY_SETTING = "riskhp.scenario.repository.url";
    /** The repository address that a host set (a later host on another port sets its own). */
    private static String repositorySet;
    /** The name under which the application's capabilities are granted. */
    public static final String APPLICATION_NAME = "RiskHP";
    public static final String CONFIG = "classpath:com/ralnoro/analytics/riskhp/mid/riskhp-mid-servlet.xml";
    /** The message broker's configuration (the facade's remoting destination). */
    static final String FLEX_CONFIG = "/com/ralnoro/analytics/riskhp/mid/flex/services-config.xml";

    private final Tomcat server;
    private final int port;

    /** The host on 127.0.0.1 at the port (0 picks a free one). */
    public RiskMidTierWebHost(int port) throws IOException {
        if (port == 0) {
            try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
                port = free.getLocalPort();
            }
        }
        this.port = port;
        server = new Tomcat();
        File base = Files.createTempDirectory("riskhp-mid").toFile();
        server.setBaseDir(base.getPath());
        Connector connector = new Connector();
        connector.setPort(port);
        connector.setProperty("address", "127.0.0.1");
        server.setConnector(connector);

        Context repository = server.addContext(REPOSITORY_PATH, base.getPath());
        Tomcat.addServlet(repository, "repository", new com.ralnoro.risk.scenariorepo.server.ScenarioRepositoryStandIn());
        repository.addServletMappingDecoded("/*", "repository");
        String repositoryUrl = "http://127.0.0.1:" + port + REPOSITORY_PATH;
        String given = System.getProperty(REPOSITORY_SETTING);
        if (given == null || given.equals(repositorySet)) {
            System.setProperty(REPOSITORY_SETTING, repositoryUrl);
            repositorySet = repositoryUrl;
        }

        Context context = server.addContext(CONTEXT_PATH, base.getPath());
        XmlWebApplicationContext spring = new XmlWebApplicationContext();
        spring.setConfigLocation(CONFIG);
        Tomcat.addServlet(context, "rest", new DispatcherServlet(spring)).setLoadOnStartup(1);
        context.addServletMappingDecoded("/rest/*", "rest");

        // the export servlet (ExportServletHelper.SERVLET_NAME) streams the session's export data
        Tomcat.addServlet(context, ExportServletHelper.SERVLET_NAME, new ExportServlet());
        context.addServletMappingDecoded("/" + ExportServletHelper.SERVLET_NAME, ExportServletHelper.SERVLET_NAME);
        context.addServletMappingDecoded("/" + ExportServletHelper.SERVLET_NAME + "/*", ExportServletHelper.SERVLET_NAME);

        // the Flex message broker: the facade (the bean hpRiskServicesFacade) as a remoting destination over AMF
        File flex = new File(base, "WEB-INF/flex");
        flex.mkdirs();
        try (InputStream in = RiskMidTierWebHost.class.getResourceAsStream(FLEX_CONFIG)) {
            Files.copy(in, new File(flex, "services-config.xml").toPath());
        }
        org.apache.catalina.Wrapper broker = Tomcat.addServlet(context, "messageBroker", new MessageBrokerServlet());
        broker.addInitParameter("services.configuration.file", "/WEB-INF/flex/services-config.xml");
        // its own broker id: another web application of the process (asset management) holds the default one
        broker.addInitParameter("messageBrokerId", "riskhp");
        broker.setLoadOnStartup(2);
        context.addServletMappingDecoded("/messagebroker/*", "messageBroker");
        // its requests carry the HTTP request for the risk session, as the DispatcherServlet's do
        FilterDef requestContext = new FilterDef();
        requestContext.setFilterName("requestContext");
        requestContext.setFilter(new org.springframework.web.filter.RequestContextFilter());
        context.addFilterDef(requestContext);
        FilterMap requestContextMap = new FilterMap();
        requestContextMap.setFilterName("requestContext");
        requestContextMap.addServletName("messageBroker");
        context.addFilterMap(requestContextMap);

        // the container's default servlet answers what no servlet of the application serves
        Tomcat.addServlet(context, "default", new DefaultServlet());
        context.addServletMappingDecoded("/", "default");

        FilterDef signOn = new FilterDef();
        signOn.setFilterName("signOn");
        signOn.setFilter(new SignOnFilter());
        context.addFilterDef(signOn);
        FilterMap signOnMap = new FilterMap();
        signOnMap.setFilterName("signOn");
        signOnMap.addURLPattern("/*");
        context.addFilterMap(signOnMap);

        // the capability filter is the application's bean "capabilityFilter"
        FilterDef capabilities = new FilterDef();
        capabilities.setFilterName("capabilities");
        capabilities.setFilter(new DelegatingFilterProxy("capabilityFilter", spring));
        context.addFilterDef(capabilities);
        FilterMap map = new FilterMap();
        map.setFilterName("capabilities");
        map.addURLPattern("/export/*");
        context.addFilterMap(map);
    }

    /**
     * The application server's sign-on: the HTTP session of each request carries the platform's
     * session context of the request's user (the container's remote user, else the user that runs
     * the host), and the request runs under the application's name. No credentials are checked here.
     */
    static final class SignOnFilter implements Filter {

        static final String SESSION_CONTEXT = "com.ralnoro.services.session.SessionContextInterface";

        public void init(FilterConfig config) {
        }

        public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
            HttpServletRequest http = (HttpServletRequest) request;
            ClientApplicationNameHolder.set(APPLICATION_NAME);
            HttpSession session = http.getSession(true);
            if (session.getAttribute(SESSION_CONTEXT) == null) {
                final String user = http.getRemoteUser() != null ? http.getRemoteUser() : System.getProperty("user.name");
                session.setAttribute(SESSION_CONTEXT, new SessionContextInterface() {
                    public String getUserName() {
                        return user;
                    }

                    public UserContextInterface getUserContext() {
                        return null;
                    }
                });
            }
            chain.doFilter(request, response);
        }

        public void destroy() {
        }
    }

    public int getPort() {
        return port;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + port + CONTEXT_PATH;
    }

    public void start() throws LifecycleException {
        server.start();
    }

    public void stop() throws LifecycleException {
        server.stop();
        server.destroy();
    }

    /** Starts the host; the optional argument is the port (default 8080). */
    public static void main(String[] args) throws Exception {
        RiskMidTierWebHost host = new RiskMidTierWebHost(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        host.start();
        System.out.println("Risk mid tier at " + host.getBaseUrl() + "/rest");
        host.server.getServer().await();
    }
}
