// Stand-in for the application server that deployed the optimization mid tier and for the platform's
// services beside it: an embedded Tomcat on 127.0.0.1 with, at the context /platform, the
// platform's service registry (/remote/ServiceRegistry: it answers each service interface below with its
// address on this host) and a plain stand-in of the platform's sign-on service (/remote/AuthenticationService:
// logon signs the named user on to the in-process user and session services of CorePlatformServices and
// gives a security context whose key is the session's id; sign-in is not rebuilt); and, at the context
// /optimization, the optimization mid tier's services (095's mo.services.impl
// implementations that construct without a server) below /remote/<Interface>, each exported by Spring's
// HttpInvokerServiceExporter, wired with 095's own collaborators (Configuration, WorkspaceConnectionFactory,
// WorkspaceServer, UserStoredProcess) as the mid tier's bean definitions would wire them. The user's
// metadata server is a plain stand-in that knows the two logical workspace servers that the settings name;
// a connection to them goes to the platform's connection factory stand-in, which refuses (no analytics
// server here), so the log-on's first step, the licence (setinit) check, fails with that message.
package com.ralnoro.appserver;

import com.ralnoro.analytics.mo.configmanager.Configuration;
import com.ralnoro.analytics.mo.configmanager.OmrProperties;
import com.ralnoro.analytics.mo.configmanager.SoftwareComponentProperties;
import com.ralnoro.analytics.mo.configmanager.SpringProperties;
import com.ralnoro.analytics.mo.server.WorkspaceConnectionFactory;
import com.ralnoro.analytics.mo.server.WorkspaceServer;
import com.ralnoro.analytics.mo.services.impl.ConfigurationServiceImpl;
import com.ralnoro.analytics.mo.services.impl.InputDataServiceImpl;
import com.ralnoro.analytics.mo.services.impl.InputDataTemplateServiceImpl;
import com.ralnoro.analytics.mo.services.impl.LoginServiceImpl;
import com.ralnoro.analytics.mo.services.impl.MarketingAutomationServiceImpl;
import com.ralnoro.analytics.mo.services.impl.ProjectServiceImpl;
import com.ralnoro.analytics.mo.services.impl.ScenarioServiceImpl;
import com.ralnoro.analytics.mo.services.impl.SchedulerServiceImpl;
import com.ralnoro.analytics.mo.services.impl.UserServiceImpl;
import com.ralnoro.analytics.mo.storedprocess.InputDataStoredProcess;
import com.ralnoro.analytics.mo.storedprocess.InputDataTemplateStoredProcess;
import com.ralnoro.analytics.mo.storedprocess.MOMAStoredProcess;
import com.ralnoro.analytics.mo.storedprocess.ProjectStoredProcess;
import com.ralnoro.analytics.mo.storedprocess.ScenarioStoredProcess;
import com.ralnoro.analytics.mo.storedprocess.StoredProcess;
import com.ralnoro.analytics.mo.storedprocess.UserStoredProcess;
import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.client.AuthenticationServiceInterface;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.registry.client.RegisteredService;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;
import com.ralnoro.svcs.remoting.client.SASClientHttpServiceProxy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.springframework.remoting.httpinvoker.HttpInvokerServiceExporter;
import org.springframework.remoting.support.RemoteInvocation;
import org.springframework.remoting.support.RemoteInvocationExecutor;

public class MOWebHost
{
    /** The context of the platform's registry and sign-on service. */
    public static final String PLATFORM_CONTEXT = "/platform";

    /** The context of the optimization mid tier's services. */
    public static final String MO_CONTEXT = "/optimization";

    /** The name of the mid tier's software component, whose settings the configuration reads. */
    static final String SOFTWARE_COMPONENT = "Optimization Mid-Tier";

    private final Tomcat tomcat = new Tomcat();

    private final Map<Class<?>, String> urls = new LinkedHashMap<Class<?>, String>();

    /** Starts the host on 127.0.0.1 at the given port (0: a free one). */
    public MOWebHost start(int port) throws Exception
    {
        File base = new File(System.getProperty("java.io.tmpdir"), "mo-web-" + System.nanoTime());
        base.mkdirs();
        tomcat.setBaseDir(base.getPath());
        tomcat.setPort(port);
        tomcat.getConnector().setProperty("address", "127.0.0.1");
        Map<String, HttpInvokerServiceExporter> platform = new LinkedHashMap<String, HttpInvokerServiceExporter>();
        export(platform, "ServiceRegistry", ServiceRegistryInterface.class, new Registry());
        export(platform, "AuthenticationService", AuthenticationServiceInterface.class, new SignOn());
        Map<String, HttpInvokerServiceExporter> mo = exporters(settings());
        addContext(PLATFORM_CONTEXT, base, platform);
        addContext(MO_CONTEXT, base, mo);
        tomcat.start();
        String root = "http://127.0.0.1:" + getPort();
        for (HttpInvokerServiceExporter e : platform.values())
            urls.put(e.getServiceInterface(), root + PLATFORM_CONTEXT + "/remote/" + e.getServiceInterface().getSimpleName().replace("Interface", ""));
        for (Map.Entry<String, HttpInvokerServiceExporter> e : mo.entrySet())
            urls.put(e.getValue().getServiceInterface(), root + MO_CONTEXT + "/remote/" + e.getKey());
        return this;
    }

    private void addContext(String path, File base, final Map<String, HttpInvokerServiceExporter> exporters)
    {
        Context ctx = tomcat.addContext(path, base.getPath());
        Tomcat.addServlet(ctx, "remote", new HttpServlet()
        {
            protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
            {
                HttpInvokerServiceExporter exporter = exporters.get(request.getPathInfo() == null ? "" : request.getPathInfo().substring(1));
                if (exporter == null)
                {
                    response.sendError(HttpServletResponse.SC_NOT_FOUND);
                    return;
                }
                exporter.handleRequest(request, response);
            }
        });
        ctx.addServletMappingDecoded("/remote/*", "remote");
    }

    /** The settings of the mid tier's software component: the logical workspace servers. */
    static Properties settings()
    {
        Properties settings = new Properties();
        settings.setProperty("mktopt.metadata.longJobsWorkspaceServerName.app", "Logical Workspace Server");
        settings.setProperty("mktopt.metadata.shortJobsWorkspaceServerName.app", "Logical Pooled Workspace Server");
        return settings;
    }

    /** The mid tier's services by the name that ends their URL (the interface's simple name). */
    static Map<String, HttpInvokerServiceExporter> exporters(final Properties settings)
    {
        SoftwareComponentProperties component = new SoftwareComponentProperties();
        component.setConfigurationService(new com.ralnoro.framework.config.ConfigurationServiceInterface()
        {
            public Properties getSettings(String softwareComponentName)
            {
                return SOFTWARE_COMPONENT.equals(softwareComponentName) ? settings : new Properties();
            }
        });
        component.setMoSoftwareComponentName(SOFTWARE_COMPONENT);
        OmrProperties omr = new OmrProperties();
        omr.setId(MetadataServer.REPOSITORY_ID);
        omr.setName(MetadataServer.REPOSITORY);
        // no JMS provider is here: the JNDI environment is empty, the names are those the client looks up
        SpringProperties spring = new SpringProperties();
        spring.setJndiProperties(new Properties());
        spring.setJmsTopicConnectionFactoryJndiName("jms/TopicConnectionFactory");
        spring.setJmsClientEventsTopicJndiName("jms/ClientEventsTopic");
        Configuration configuration = new Configuration();
        configuration.setSpringProperties(spring);
        configuration.setSoftwareComponentProperties(component);
        configuration.setOmrProperties(omr);

        SessionServiceInterface sessionService = CorePlatformServices.getSessionService();
        WorkspaceServer workspaceServer = new WorkspaceServer();
        workspaceServer.setConfiguration(configuration);
        WorkspaceConnectionFactory workspaceConnectionFactory = new WorkspaceConnectionFactory();
        workspaceConnectionFactory.setSessionService(sessionService);
        workspaceConnectionFactory.setWorkspaceServer(workspaceServer);
        UserStoredProcess userStoredProcess = new UserStoredProcess();
        StoredProcess storedProcess = new StoredProcess();
        userStoredProcess.setStoredProcess(storedProcess);

        SignOn signOn = new SignOn();
        LoginServiceImpl login = new LoginServiceImpl();
        login.setAuthenticationService(signOn);
        login.setSessionService(sessionService);
        login.setWorkspaceConnectionFactory(workspaceConnectionFactory);
        login.setUserStoredProcess(userStoredProcess);
        login.setConfiguration(configuration);
        ConfigurationServiceImpl configurationService = new ConfigurationServiceImpl();
        configurationService.setConfiguration(configuration);
        configurationService.setWorkspaceConnectionFactory(workspaceConnectionFactory);
        UserServiceImpl users = new UserServiceImpl();
        users.setUserStoredProcess(userStoredProcess);
        users.setWorkspaceConnectionFactory(workspaceConnectionFactory);

        InputDataStoredProcess inputDataStoredProcess = new InputDataStoredProcess();
        inputDataStoredProcess.setStoredProcess(storedProcess);
        InputDataTemplateStoredProcess inputDataTemplateStoredProcess = new InputDataTemplateStoredProcess();
        inputDataTemplateStoredProcess.setStoredProcess(storedProcess);
        ProjectStoredProcess projectStoredProcess = new ProjectStoredProcess();
        projectStoredProcess.setStoredProcess(storedProcess);
        ScenarioStoredProcess scenarioStoredProcess = new ScenarioStoredProcess();
        scenarioStoredProcess.setStoredProcess(storedProcess);
        MOMAStoredProcess momaStoredProcess = new MOMAStoredProcess();
        momaStoredProcess.setStoredProcess(storedProcess);

        InputDataServiceImpl inputData = new InputDataServiceImpl();
        InputDataTemplateServiceImpl inputDataTemplates = new InputDataTemplateServiceImpl();
        ProjectServiceImpl projects = new ProjectServiceImpl();
        ScenarioServiceImpl scenarios = new ScenarioServiceImpl();
        SchedulerServiceImpl scheduler = new SchedulerServiceImpl();
        MarketingAutomationServiceImpl marketingAutomation = new MarketingAutomationServiceImpl();
        configuration.setSchedulerService(scheduler);
        inputData.setConfiguration(configuration);
        inputData.setWorkspaceConnectionFactory(workspaceConnectionFactory);
        inputData.setInputDataStoredProcess(inputDataStoredProcess);
        inputData.setScenarioService(scenarios);
        inputData.setMarketingAutomationService(marketingAutomation);
        inputDataTemplates.setWorkspaceConnectionFactory(workspaceConnectionFactory);
        inputDataTemplates.setInputDataTemplateStoredProcess(inputDataTemplateStoredProcess);
        projects.setSessionService(sessionService);
        projects.setConfiguration(configuration);
        projects.setWorkspaceConnectionFactory(workspaceConnectionFactory);
        projects.setProjectStoredProcess(projectStoredProcess);
        projects.setInputDataService(inputData);
        projects.setScenarioService(scenarios);
        projects.setMarketingAutomationService(marketingAutomation);
        scenarios.setConfiguration(configuration);
        scenarios.setAuthenticationService(signOn);
        scenarios.setSessionService(sessionService);
        scenarios.setWorkspaceConnectionFactory(workspaceConnectionFactory);
        scenarios.setScenarioStoredProcess(scenarioStoredProcess);
        scenarios.setMarketingAutomationService(marketingAutomation);
        scenarios.setLoginService(login);
        scheduler.setSessionService(sessionService);
        scheduler.setConfigurationService(configurationService);
        scheduler.setInputDataService(inputData);
        scheduler.setScenarioService(scenarios);
        scheduler.setWorkspaceConnectionFactory(workspaceConnectionFactory);
        marketingAutomation.setAuthenticationService(signOn);
        marketingAutomation.setSessionService(sessionService);
        marketingAutomation.setConfiguration(configuration);
        marketingAutomation.setWorkspaceConnectionFactory(workspaceConnectionFactory);
        marketingAutomation.setMomaStoredProcess(momaStoredProcess);
        marketingAutomation.setInputDataStoredProcess(inputDataStoredProcess);

        Map<String, HttpInvokerServiceExporter> map = new LinkedHashMap<String, HttpInvokerServiceExporter>();
        export(map, "ILoginService", com.ralnoro.analytics.mo.services.ILoginService.class, login);
        export(map, "IConfigurationService", com.ralnoro.analytics.mo.services.IConfigurationService.class, configurationService);
        export(map, "IUserService", com.ralnoro.analytics.mo.services.IUserService.class, users);
        export(map, "IInputDataService", com.ralnoro.analytics.mo.services.IInputDataService.class, inputData);
        export(map, "IInputDataTemplateService", com.ralnoro.analytics.mo.services.IInputDataTemplateService.class, inputDataTemplates);
        export(map, "IProjectService", com.ralnoro.analytics.mo.services.IProjectService.class, projects);
        export(map, "IScenarioService", com.ralnoro.analytics.mo.services.IScenarioService.class, scenarios);
        export(map, "ISchedulerService", com.ralnoro.analytics.mo.services.ISchedulerService.class, scheduler);
        export(map, "IMarketingAutomationService", com.ralnoro.analytics.mo.services.IMarketingAutomationService.class, marketingAutomation);
        return map;
    }

    /** Exports the service; each call runs under the security context that the caller's proxy sent with it. */
    private static void export(Map<String, HttpInvokerServiceExporter> map, String name, Class<?> serviceInterface, Object service)
    {
        HttpInvokerServiceExporter exporter = new HttpInvokerServiceExporter();
        exporter.setServiceInterface(serviceInterface);
        exporter.setService(service);
        exporter.setRemoteInvocationExecutor(new RemoteInvocationExecutor()
        {
            public Object invoke(RemoteInvocation invocation, Object target) throws NoSuchMethodException, IllegalAccessException, java.lang.reflect.InvocationTargetException
            {
                SecurityContextHolder.setSecurityContext((SecurityContext) invocation.getAttribute(SASClientHttpServiceProxy.SECURITY_CONTEXT));
                try
                {
                    return invocation.invoke(target);
                }
                finally
                {
                    SecurityContextHolder.setSecurityContext(null);
                }
            }
        });
        exporter.afterPropertiesSet();
        map.put(name, exporter);
    }

    /** The platform's service registry of this host: the address of each service served here. */
    private class Registry implements ServiceRegistryInterface
    {
        public String getServiceUrl(Class<?> serviceInterface)
        {
            return urls.get(serviceInterface);
        }

        public RegisteredService getServiceByInterface(String serviceInterface)
        {
            for (Class<?> c : urls.keySet())
                if (c.getName().equals(serviceInterface))
                    return new RegisteredService(c.getName());
            return null;
        }

        public Map<String, RegisteredService> getAllServices(SecurityContext context)
        {
            Map<String, RegisteredService> all = new LinkedHashMap<String, RegisteredService>();
            for (Class<?> c : urls.keySet())
                all.put(c.getName(), new RegisteredService(c.getName()));
            return all;
        }
    }

    /** The platform's sign-on service, plainly: a named user is signed on, with a session of its own. */
    static class SignOn implements AuthenticationServiceInterface
    {
        @SuppressWarnings("unchecked")
        public <T> T logon(String userId, String password)
        {
            // The password is never checked: any non-empty user name signs on, where the
            // platform's sign-on service verifies the credentials before it gives a security
            // context.
            if (userId == null || userId.length() == 0)
                throw new IllegalArgumentException("No user name");
            try
            {
                SessionContextInterface session = CorePlatformServices.getSessionService().newSessionContext(new User(userId));
                return (T) new SecurityContext(userId, userId, ((CorePlatformServices.Session) session).getId());
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e.getMessage(), e);
            }
        }
    }

    /** A signed-on user, known to the metadata server stand-in. */
    static class User implements UserContextInterface
    {
        private final String name;

        User(String name)
        {
            this.name = name;
        }

        public ServerInterface getAuthServer()
        {
            return new MetadataServer();
        }

        public RepositoryInterface getAuthRepository()
        {
            return new MetadataServer().getRepository(MetadataServer.REPOSITORY);
        }

        public String getUserName()
        {
            return name;
        }
    }

    /** The user's metadata server: one repository, holding the logical workspace servers that the settings name. */
    static class MetadataServer implements ServerInterface
    {
        static final String REPOSITORY_ID = "A0000001";
        static final String REPOSITORY = "Foundation";

        public String getRepositoryName(String repositoryId)
        {
            return REPOSITORY_ID.equals(repositoryId) ? REPOSITORY : null;
        }

        public RepositoryInterface getRepository(String name)
        {
            if (!REPOSITORY.equals(name))
                return null;
            return new RepositoryInterface()
            {
                public List search(Filter filter)
                {
                    return MetadataServer.this.search(filter);
                }
            };
        }

        /** No users' folders are kept here. */
        public com.ralnoro.services.information.metadata.FolderInterface getHomeFolder(String user, com.ralnoro.services.information.UserFolderType type, String locale, boolean create)
        {
            return null;
        }

        /** No object is stored at a path here. */
        public <T> T getObjectByPath(com.ralnoro.services.information.metadata.PathUrl path)
        {
            return null;
        }

        public List search(Filter filter)
        {
            List<LogicalServerInterface> found = new ArrayList<LogicalServerInterface>();
            Properties settings = settings();
            // Only a LogicalServer search on the Name attribute, with a value that is one of the
            // settings' server names, finds anything here; any other filter gives an empty list
            // rather than the matching objects a metadata server would return.
            if ("LogicalServer".equals(filter.getType()) && "Name".equals(filter.getAttribute()) && settings.containsValue(filter.getValue()))
            {
                final String name = filter.getValue();
                found.add(new LogicalServerInterface()
                {
                    public String getName()
                    {
                        return name;
                    }

                    /** The servers that the logical server serves: none is defined here. */
                    public List getServed()
                    {
                        return new ArrayList();
                    }
                });
            }
            return found;
        }
    }

    public int getPort()
    {
        return tomcat.getConnector().getLocalPort();
    }

    /** The address of the service registry, which the client's connection profile names as its host. */
    public String getRegistryUrl()
    {
        return "http://127.0.0.1:" + getPort() + PLATFORM_CONTEXT + "/remote/ServiceRegistry";
    }

    public void stop() throws Exception
    {
        tomcat.stop();
        tomcat.destroy();
    }

    /** Usage: MOWebHost [port] */
    public static void main(String[] args) throws Exception
    {
        MOWebHost host = new MOWebHost().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Service registry (the connection profile's host) at " + host.getRegistryUrl());
        host.tomcat.getServer().await();
    }
}
