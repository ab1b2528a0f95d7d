// Stand-in for the application server that deployed the warranty mid tier and for the platform's service
// registry beside it, as the warranty analysis client (089) and the landing page (001) find them: an embedded
// Tomcat on 127.0.0.1 with, at the context /platform, the service registry (/remote/ServiceRegistry, Spring's HTTP
// invoker: getAllServices answers each service hosted below by its bean name, with its address on this host and its
// interface), and, at the context /SASWarrantyAnalysisMidTier (the landing page's wrtyanl.appserver.url), the mid
// tier's services below /remoting/<bean name>, each exported by Spring's HttpInvokerServiceExporter. The services
// hosted are the mid tier's service objects that the build holds, each bound to the bean name and interface that
// the client looks it up by: the application service, the callback service (the clients' message queues), the
// configuration, filter workspace, message manager, preference store, security and user audit services (RMI
// objects, exported on their own as they are made, through the platform's socket factories) and the table factory;
// beside them the platform's user validation service (userValidationService, a sign-in service: its touch keeps
// nothing, as no platform session server is here); and, at /JobStatus in the mid tier's context, its job status
// pages (086's JobStatusServlet), which sign on to the services of this context.
// Once the services answer, the host runs the mid tier's initializer (WarrantyApplicationInitializer.init) as the
// application server runs it at its start: with the application's registry entry (its home <ap.home>/apps/
// SASWarrantyAnalysis and the settings of its app.config) and the server; the initializer's system instance signs on
// through this host's services (wrtyanl.appserver.url is this host's mid tier while it starts). A failed start is
// printed; the security service then answers the fatal errors that the initializer registered.
package com.ralnoro.appserver;

import com.ralnoro.analytics.mfg.warranty.apwebapp.servlet.JobStatusServlet;
import com.ralnoro.analytics.mfg.warranty.core.RemoteCallBackImpl;
import com.ralnoro.analytics.mfg.warranty.core.RemoteConfigurationImpl;
import com.ralnoro.analytics.mfg.warranty.core.RemoteWarrantyAnalysisApplicationImpl;
import com.ralnoro.analytics.mfg.warranty.core.WarrantyApplicationInitializer;
import com.ralnoro.analytics.mfg.warranty.core.filter.RemoteFilterWorkspaceImpl;
import com.ralnoro.analytics.mfg.warranty.core.message.RemoteMessageManagerImpl;
import com.ralnoro.analytics.mfg.warranty.core.preferences.RemotePreferenceStoreImpl;
import com.ralnoro.analytics.mfg.warranty.core.security.RemoteSecurityManagerImpl;
import com.ralnoro.analytics.mfg.warranty.core.table.RemoteTableFactoryImpl;
import com.ralnoro.analytics.mfg.warranty.core.user.RemoteUserImpl;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RemoteCallBackInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RemoteConfigurationInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RemoteWarrantyAnalysisApplicationInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.RemoteFilterWorkspaceInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.message.client.RemoteMessageManagerInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.preferences.client.RemotePreferenceStoreInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.security.client.RemoteSecurityManagerInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableFactoryInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.RemoteUserInterface;
import com.ralnoro.apps.session.server.AppServerImpl;
import com.ralnoro.apps.session.server.ApplicationRegistryEntry;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authorization.client.UserValidationInterface;
import com.ralnoro.svcs.registry.client.RegisteredService;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.Remote;
import java.rmi.server.UnicastRemoteObject;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.springframework.remoting.httpinvoker.HttpInvokerServiceExporter;

public class WarrantyMidTierWebHost
{
    /** The context of the platform's service registry. */
    public static final String PLATFORM_CONTEXT = "/platform";

    /** The context of the warranty mid tier's services (the landing page's wrtyanl.appserver.url ends with it). */
    public static final String WARRANTY_CONTEXT = "/SASWarrantyAnalysisMidTier";

    private final Tomcat tomcat = new Tomcat();

    /** The warranty services hosted here, by bean name. */
    private final Map<String, HttpInvokerServiceExporter> services = new LinkedHashMap<String, HttpInvokerServiceExporter>();

    /** Starts the host on 127.0.0.1 at the given port (0: a free one). */
    public WarrantyMidTierWebHost start(int port) throws Exception
    {
        File base = new File(System.getProperty("java.io.tmpdir"), "warranty-midtier-" + System.nanoTime());
        base.mkdirs();
        tomcat.setBaseDir(base.getPath());
        tomcat.setPort(port);
        tomcat.getConnector().setProperty("address", "127.0.0.1");
        Map<String, HttpInvokerServiceExporter> platform = new LinkedHashMap<String, HttpInvokerServiceExporter>();
        platform.put("ServiceRegistry", exporter(ServiceRegistryInterface.class, new Registry()));
        services.put("WarrantyApplicationService", exporter(RemoteWarrantyAnalysisApplicationInterface.class, new RemoteWarrantyAnalysisApplicationImpl()));
        services.put("WarrantyCallbackService", exporter(RemoteCallBackInterface.class, new RemoteCallBackImpl()));
        services.put("WarrantyConfigurationService", exporter(RemoteConfigurationInterface.class, new RemoteConfigurationImpl()));
        services.put("WarrantyFilterWorkspaceService", exporter(RemoteFilterWorkspaceInterface.class, new RemoteFilterWorkspaceImpl()));
        services.put("WarrantyMessageManagerService", exporter(RemoteMessageManagerInterface.class, new RemoteMessageManagerImpl()));
        services.put("WarrantyPreferenceStoreService", exporter(RemotePreferenceStoreInterface.class, new RemotePreferenceStoreImpl()));
        services.put("WarrantySecurityManagerService", exporter(RemoteSecurityManagerInterface.class, new RemoteSecurityManagerImpl()));
        services.put("WarrantyTableFactoryService", exporter(RemoteTableFactoryInterface.class, new RemoteTableFactoryImpl()));
        services.put("WarrantyUserAuditService", exporter(RemoteUserInterface.class, new RemoteUserImpl()));
        services.put("userValidationService", exporter(UserValidationInterface.class, (UserValidationInterface) securityContext -> { }));
        addContext(PLATFORM_CONTEXT, "/remote/*", base, platform);
        Context midTier = addContext(WARRANTY_CONTEXT, "/remoting/*", base, services);
        Tomcat.addServlet(midTier, "JobStatus", new JobStatusServlet());
        midTier.addServletMappingDecoded("/JobStatus", "JobStatus");
        tomcat.start();
        initialize();
        return this;
    }

    /** Runs the mid tier's initializer as the application server does at its start. */
    private void initialize()
    {
        File home = new File(System.getProperty("ap.home", "."), "apps" + File.separator + "SASWarrantyAnalysis");
        Properties settings = new Properties();
        String previous = System.getProperty("wrtyanl.appserver.url");
        try
        {
            try (InputStream in = new FileInputStream(new File(home, "app.config")))
            {
                settings.load(in);
            }
            System.setProperty("wrtyanl.appserver.url", getMidTierUrl());
            new WarrantyApplicationInitializer().init(new ApplicationRegistryEntry(home.getPath(), settings), AppServerImpl.getInstance());
        }
        catch (Throwable t)
        {
            System.err.println("The warranty mid tier failed to start: " + t);
        }
        finally
        {
            if (previous == null) System.clearProperty("wrtyanl.appserver.url"); else System.setProperty("wrtyanl.appserver.url", previous);
        }
    }

    private static HttpInvokerServiceExporter exporter(Class<?> serviceInterface, Object service)
    {
        HttpInvokerServiceExporter exporter = new HttpInvokerServiceExporter();
        exporter.setServiceInterface(serviceInterface);
        exporter.setService(service);
        exporter.afterPropertiesSet();
        return exporter;
    }

    private Context addContext(String path, String mapping, File base, final Map<String, HttpInvokerServiceExporter> exporters)
    {
        Context ctx = tomcat.addContext(path, base.getPath());
        Tomcat.addServlet(ctx, "remote", new HttpServlet()
        {
            private static final long serialVersionUID = 1L;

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
        ctx.addServletMappingDecoded(mapping, "remote");
        return ctx;
    }

    /** The registered service of a warranty service hosted here. */
    private RegisteredService registered(String name)
    {
        RegisteredService service = new RegisteredService(name);
        service.setName(name);
        service.setUrl(getMidTierUrl() + "/remoting/" + name);
        service.setServiceInterface(services.get(name).getServiceInterface().getName());
        return service;
    }

    /** The platform's service registry of this host: the warranty services hosted here. */
    private class Registry implements ServiceRegistryInterface
    {
        public String getServiceUrl(Class<?> serviceInterface)
        {
            RegisteredService service = getServiceByInterface(serviceInterface.getName());
            return service == null ? null : service.getUrl();
        }

        public RegisteredService getServiceByInterface(String serviceInterface)
        {
            for (Map.Entry<String, HttpInvokerServiceExporter> e : services.entrySet())
                if (e.getValue().getServiceInterface().getName().equals(serviceInterface))
                    return registered(e.getKey());
            return null;
        }

        public Map<String, RegisteredService> getAllServices(SecurityContext context)
        {
            Map<String, RegisteredService> all = new LinkedHashMap<String, RegisteredService>();
            for (String name : services.keySet())
                all.put(name, registered(name));
            return all;
        }
    }

    public int getPort()
    {
        return tomcat.getConnector().getLocalPort();
    }

    /** The address of the service registry, which the client's log-on takes (wip.logon.address). */
    public String getRegistryUrl()
    {
        return "http://127.0.0.1:" + getPort() + PLATFORM_CONTEXT + "/remote/ServiceRegistry";
    }

    /** The mid tier's address, the landing page's wrtyanl.appserver.url. */
    public String getMidTierUrl()
    {
        return "http://127.0.0.1:" + getPort() + WARRANTY_CONTEXT;
    }

    public void stop() throws Exception
    {
        tomcat.stop();
        tomcat.destroy();
        for (HttpInvokerServiceExporter exporter : services.values())
            if (exporter.getService() instanceof Remote)
                UnicastRemoteObject.unexportObject((Remote) exporter.getService(), true);
    }

    /** Usage: WarrantyMidTierWebHost [port] (default 8090, the port of the landing page's wrtyanl.appserver.url) */
    public static void main(String[] args) throws Exception
    {
        WarrantyMidTierWebHost host = new WarrantyMidTierWebHost().start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Service registry (the client's wip.logon.address) at " + host.getRegistryUrl());
        System.out.println("Warranty mid tier (the landing page's wrtyanl.appserver.url) at " + host.getMidTierUrl());
        System.out.println("Job status pages at " + host.getMidTierUrl() + "/JobStatus");
        host.tomcat.getServer().await();
    }
}
