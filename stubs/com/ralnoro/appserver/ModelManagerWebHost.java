// Stand-in for the application server that deployed the model manager's web application and for
// that application's deployment descriptor: an embedded Tomcat on 127.0.0.1 at the context
// /modelmanager, with JNLPProvider serving main.jnlp, jh.jnlp and thirdParty.jnlp and JARProvider
// serving the client's jars (*.jar) out of the folders under the "ap.home" folder; and, at the context
// /SASModelManagerJavaClientAccess, the model manager's services below /remote/<Name>, each exported by Spring's
// HttpInvokerServiceExporter, as the client's bean definitions (130's META-INF/client_registry_config.xml) name them:
// the delegates of com.ralnoro.modelmanager.impl over the model manager's server (096's RemoteModelManagementImpl,
// started in this process, with its repository ModelManagerDefaultRepo on the metadata and content repository
// stand-ins that -Dmetadata.servers defines, by default 096_modelmanager/src/main/ap/servers.properties, and its
// installation folder -Dmm.home, by default a new one; the dashboard's work directory a folder of its home unless
// -Dmm.dashboard.dir names one), the stand-ins of the platform's workspace factory and of the job management service
// (MMJobManagementService).
package com.ralnoro.appserver;

import com.ralnoro.analytics.modelmanager.server.servlets.JARProvider;
import com.ralnoro.analytics.modelmanager.server.servlets.JNLPProvider;
import com.ralnoro.analytics.modelmanager.server.Configuration;
import com.ralnoro.analytics.modelmanager.server.Executor;
import com.ralnoro.analytics.modelmanager.server.RemoteModelManagementImpl;

import com.ralnoro.modelmanager.impl.AdHocReportingTaskServiceImpl;
import com.ralnoro.modelmanager.impl.AggregatedReportDefineServiceImpl;
import com.ralnoro.modelmanager.impl.AnalyticalModelServiceImpl;
import com.ralnoro.modelmanager.impl.DRIndicatorConfigImpl;
import com.ralnoro.modelmanager.impl.DRInitServiceImpl;
import com.ralnoro.modelmanager.impl.DatasourceReferenceServiceImpl;
import com.ralnoro.modelmanager.impl.FolderServiceImpl;
import com.ralnoro.modelmanager.impl.LifecycleServiceImpl;
import com.ralnoro.modelmanager.impl.MMContentServiceImpl;
import com.ralnoro.modelmanager.impl.MMFolderDelegate;
import com.ralnoro.modelmanager.impl.MMMetadataServiceImpl;
import com.ralnoro.modelmanager.impl.MMRepositoryDelegate;
import com.ralnoro.modelmanager.impl.MetadataDelegate;
import com.ralnoro.modelmanager.impl.MilestoneActionDelegate;
import com.ralnoro.modelmanager.impl.MilestoneServiceImpl;
import com.ralnoro.modelmanager.impl.ModelGroupServiceImpl;
import com.ralnoro.modelmanager.impl.ModelManagementServiceImpl;
import com.ralnoro.modelmanager.impl.ModelRetrainConfigImpl;
import com.ralnoro.modelmanager.impl.PerformanceMonitorTaskDelegate;
import com.ralnoro.modelmanager.impl.PhysicalTableServiceImpl;
import com.ralnoro.modelmanager.impl.PredictionModelServiceImpl;
import com.ralnoro.modelmanager.impl.ProjectDelegate;
import com.ralnoro.modelmanager.impl.ReportServiceImpl;
import com.ralnoro.modelmanager.impl.ReportingTaskServiceImpl;
import com.ralnoro.modelmanager.impl.RootFolderServiceImpl;
import com.ralnoro.modelmanager.impl.ScoringTaskDelegate;
import com.ralnoro.modelmanager.impl.VersionDelegate;
import com.ralnoro.modelmanager.impl.WorkflowManagementImpl;
import com.ralnoro.modelmanager.ws.LocalJobManagementService;
import com.ralnoro.svcs.config.client.impl.SettingsUrlGenerator;
import com.ralnoro.svcs.local.LocalWorkspaceFactory;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.springframework.remoting.httpinvoker.HttpInvokerServiceExporter;

public class ModelManagerWebHost
{
    public static final String CONTEXT = "/modelmanager";

    /** The context of the model manager's services (the default of the client's setting mm.remote.url ends in it). */
    public static final String SERVICES_CONTEXT = "/SASModelManagerJavaClientAccess";

    /** The servers that the metadata stand-in defines when -Dmetadata.servers names none. */
    public static final String SERVERS = "096_modelmanager/src/main/ap/servers.properties";

    private final Tomcat tomcat = new Tomcat();

    /** Whether this host named the default server definitions (and so takes them back when it stops). */
    private boolean definesServers;

    /** Starts the host on 127.0.0.1 at the given port (0: a free one). */
    public ModelManagerWebHost start(int port) throws Exception
    {
        File base = new File(System.getProperty("java.io.tmpdir"), "modelmanager-web-" + System.nanoTime());
        base.mkdirs();
        tomcat.setBaseDir(base.getPath());
        tomcat.setPort(port);
        tomcat.getConnector().setProperty("address", "127.0.0.1");
        Context ctx = tomcat.addContext(CONTEXT, base.getPath());
        Tomcat.addServlet(ctx, "JNLPProvider", new JNLPProvider());
        ctx.addServletMappingDecoded("*.jnlp", "JNLPProvider");
        Tomcat.addServlet(ctx, "JARProvider", new JARProvider());
        ctx.addServletMappingDecoded("*.jar", "JARProvider");
        Context services = tomcat.addContext(SERVICES_CONTEXT, base.getPath());
        definesServers = System.getProperty("metadata.servers") == null;
        if (definesServers) System.setProperty("metadata.servers", SERVERS);
        File home = new File(System.getProperty("mm.home", new File(base, "home").getPath()));
        home.mkdirs();
        RemoteModelManagementImpl server = RemoteModelManagementImpl.startInProcess(home.getPath() + File.separator);
        server.getRepository();
        ModelManagementServiceImpl modelManagement = new ModelManagementServiceImpl();
        File dashboard = new File(home, "dashboard");
        dashboard.mkdirs();
        modelManagement.setDashboardWorkDir(dashboard.getPath());
        final Map<String, HttpInvokerServiceExporter> exporters = exporters(server, modelManagement);
        Tomcat.addServlet(services, "remote", new HttpServlet()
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
        services.addServletMappingDecoded("/remote/*", "remote");
        tomcat.start();
        modelManagement.setMMWorkflowURL("http://127.0.0.1:" + getPort() + CONTEXT);
        return this;
    }

    /** The services by the name that ends their URL, as the client's bean definitions name them. */
    static Map<String, HttpInvokerServiceExporter> exporters(RemoteModelManagementImpl server, ModelManagementServiceImpl modelManagement)
    {
        Map<String, HttpInvokerServiceExporter> map = new LinkedHashMap<String, HttpInvokerServiceExporter>();
        modelManagement.setRemoteModelManagement(server);
        ProjectDelegate project = new ProjectDelegate();
        ScoringTaskDelegate scoringTask = new ScoringTaskDelegate();
        MMRepositoryDelegate repository = new MMRepositoryDelegate();
        repository.setRemoteModelManagement(server);
        repository.setScoringTask(scoringTask);
        repository.setConfiguration(new Configuration());
        repository.setWorkSpaceFactoryService(new LocalWorkspaceFactory());
        PerformanceMonitorTaskDelegate performanceMonitor = new PerformanceMonitorTaskDelegate();
        performanceMonitor.setProjectService(project);
        performanceMonitor.setConfiguration(new Configuration());
        Executor executor = server.newExecutor(new Configuration(), new LocalWorkspaceFactory(), new SettingsUrlGenerator(System.getProperties()));
        LocalJobManagementService jobs = new LocalJobManagementService(new LocalWorkspaceFactory());
        performanceMonitor.setExecutor(executor);
        performanceMonitor.setJobService(jobs);
        ModelRetrainConfigImpl retrain = new ModelRetrainConfigImpl();
        retrain.setExecutor(executor);
        retrain.setJobService(jobs);
        export(map, "MetadataService", com.ralnoro.modelmanager.client.MetadataServiceInterface.class, new MetadataDelegate());
        export(map, "FolderService", com.ralnoro.modelmanager.client.FolderServiceInterface.class, new FolderServiceImpl());
        export(map, "RootFolderService", com.ralnoro.modelmanager.client.RootFolderServiceInterface.class, new RootFolderServiceImpl());
        export(map, "MmMetadataService", com.ralnoro.modelmanager.client.MMMetadataServiceInterface.class, new MMMetadataServiceImpl());
        export(map, "MmFolderService", com.ralnoro.modelmanager.client.MMFolderServiceInterface.class, new MMFolderDelegate());
        export(map, "MmContentService", com.ralnoro.modelmanager.client.MMContentServiceInterface.class, new MMContentServiceImpl());
        export(map, "ModelGroupService", com.ralnoro.modelmanager.client.ModelGroupServiceInterface.class, new ModelGroupServiceImpl());
        export(map, "ProjectService", com.ralnoro.modelmanager.client.ProjectServiceInterface.class, project);
        export(map, "VersionService", com.ralnoro.modelmanager.client.VersionServiceInterface.class, new VersionDelegate());
        export(map, "AnalyticalModelService", com.ralnoro.modelmanager.client.AnalyticalModelServiceInterface.class, new AnalyticalModelServiceImpl());
        export(map, "PredictionModelService", com.ralnoro.modelmanager.client.PredictionModelServiceInterface.class, new PredictionModelServiceImpl());
        export(map, "ReportService", com.ralnoro.modelmanager.client.ReportServiceInterface.class, new ReportServiceImpl());
        export(map, "ReportingTaskService", com.ralnoro.modelmanager.client.ReportingTaskServiceInterface.class, new ReportingTaskServiceImpl());
        export(map, "AdHocReportingTaskService", com.ralnoro.modelmanager.client.AdHocReportingTaskServiceInterface.class, new AdHocReportingTaskServiceImpl());
        export(map, "ScoringTaskService", com.ralnoro.modelmanager.client.ScoringTaskServiceInterface.class, scoringTask);
        export(map, "LifecycleService", com.ralnoro.modelmanager.client.LifecycleServiceInterface.class, new LifecycleServiceImpl());
        export(map, "MilestoneService", com.ralnoro.modelmanager.client.MilestoneServiceInterface.class, new MilestoneServiceImpl());
        export(map, "MilestoneActionService", com.ralnoro.modelmanager.client.MilestoneActionServiceInterface.class, new MilestoneActionDelegate());
        export(map, "PhysicalTable", com.ralnoro.modelmanager.client.PhysicalTableServiceInterface.class, new PhysicalTableServiceImpl());
        export(map, "PerformanceMonitorTaskService", com.ralnoro.modelmanager.client.PerformanceMonitorTaskServiceInterface.class, performanceMonitor);
        export(map, "ModelManagementService", com.ralnoro.modelmanager.client.ModelManagementServiceInterface.class, modelManagement);
        export(map, "MmRepositoryService", com.ralnoro.modelmanager.client.MMRepositoryServiceInterface.class, repository);
        export(map, "MmDRInitService", com.ralnoro.modelmanager.client.DRInitServiceInterface.class, new DRInitServiceImpl());
        export(map, "MmDRIndicatorConfigService", com.ralnoro.modelmanager.client.DRIndicatorConfigInterface.class, new DRIndicatorConfigImpl());
        export(map, "MmModelRetrainConfigService", com.ralnoro.modelmanager.client.ModelRetrainConfigInterface.class, retrain);
        export(map, "MmAggregatedReportDefineService", com.ralnoro.modelmanager.client.AggregatedReportDefineServiceInterface.class, new AggregatedReportDefineServiceImpl());
        export(map, "WorkflowManagementService", com.ralnoro.modelmanager.client.WorkflowManagementInterface.class, new WorkflowManagementImpl());
        export(map, "MMJobManagementService", com.ralnoro.modelmanager.ws.client.JobManagementServiceInterface.class, jobs);
        export(map, "DatasourceReferenceService", com.ralnoro.modelmanager.client.DatasourceReferenceServiceInterface.class, new DatasourceReferenceServiceImpl());
        export(map, "WorkspaceFactoryService", com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface.class, new LocalWorkspaceFactory());
        for (HttpInvokerServiceExporter exporter : map.values())
        {
            if (exporter.getService() instanceof MetadataDelegate) ((MetadataDelegate) exporter.getService()).setRemoteModelManagement(server);
        }
        return map;
    }

    private static void export(Map<String, HttpInvokerServiceExporter> map, String name, Class<?> serviceInterface, Object service)
    {
        HttpInvokerServiceExporter exporter = new HttpInvokerServiceExporter();
        exporter.setServiceInterface(serviceInterface);
        exporter.setService(service);
        exporter.afterPropertiesSet();
        map.put(name, exporter);
    }

    public int getPort()
    {
        return tomcat.getConnector().getLocalPort();
    }

    public void stop() throws Exception
    {
        tomcat.stop();
        tomcat.destroy();
        if (definesServers) System.clearProperty("metadata.servers");
    }

    /** Usage: ModelManagerWebHost [port] (with -Dap.home=FOLDER). */
    public static void main(String[] args) throws Exception
    {
        ModelManagerWebHost host = new ModelManagerWebHost().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Model manager web application at http://127.0.0.1:" + host.getPort() + CONTEXT + "/main.jnlp");
        System.out.println("Model manager services at http://127.0.0.1:" + host.getPort() + SERVICES_CONTEXT + "/remote");
        host.tomcat.getServer().await();
    }
}
