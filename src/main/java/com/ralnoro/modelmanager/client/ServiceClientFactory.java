/*
 * Hands out client stubs for the model manager's remote services. Most of them are beans from one
 * Spring ApplicationContext, built once from an XML file on the classpath when the class is first
 * loaded. Each accessor looks up a bean by a fixed id and casts it to the expected interface. The
 * workspace accessor first resolves a logical server name, falling back to one supplied by the
 * model management service bean, and then asks the workspace factory bean for a workspace. The job
 * management client comes either from the context or is assembled by hand as an HTTP invoker
 * proxy. That proxy's request executor is wrapped so a remote-invocation interceptor runs its
 * application and security pre-processors on each request.
 */
package com.ralnoro.modelmanager.client;

import com.ralnoro.modelmanager.ws.client.JobManagementServiceInterface;
import com.ralnoro.modelmanager.ws.proxy.JobManagementServiceInterfaceProxy;
import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.content.authorization.client.AuthorizationService;
import com.ralnoro.svcs.content.folder.client.FolderService;
import com.ralnoro.svcs.content.lifecycle.client.LifecycleService;
import com.ralnoro.svcs.content.navigation.client.NavigationService;
import com.ralnoro.svcs.content.objecttype.client.ObjectTypeService;
import com.ralnoro.svcs.remoting.ClientRemoteInvocationApplicationProcessor;
import com.ralnoro.svcs.remoting.aspects.RemoteInvocationInterceptor;
import com.ralnoro.svcs.remoting.security.ClientRemoteInvocationSecurityProcessor;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewingServiceInterface;
import com.ralnoro.svcs.workspace.client.ConnectionExceptionHolder;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.IllegalArgumentExceptionHolder;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;

import java.util.ArrayList;
import java.util.List;

import org.springframework.aop.framework.ProxyFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.remoting.httpinvoker.HttpComponentsHttpInvokerRequestExecutor;
import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;
import org.springframework.remoting.httpinvoker.HttpInvokerRequestExecutor;

public class ServiceClientFactory {
	/**
	 * Assigned only by the static initializer below; every accessor reads it, so nothing here
	 * works until that initializer has succeeded.
	 */
	public static ApplicationContext appContext = null;
	
	static {
		// The constructor loads and refreshes the context at once. If the file is missing or a
		// bean fails to build, class initialisation fails and every later use of this class fails
		// with it.
		appContext = new  ClassPathXmlApplicationContext(
                "/META-INF/client_registry_config.xml");
	}
	
	/**
	 * Throwing here blocks instantiation even through reflection; the class is meant to be used
	 * only through its static methods.
	 */
	private ServiceClientFactory(){
		throw new IllegalAccessError();
	}

	/*
	 * ===============================================================================================
	 * 
	 * Public Instance Accessors
	 * 
	 * ===============================================================================================
	 */
	public static MetadataServiceInterface getMetadataService() {
		// getBean throws if no bean has this id, and the cast throws ClassCastException if the
		// configured bean does not implement the interface. Whether each call gets a shared or a
		// fresh instance depends on the scope declared for the bean in the XML file.
		return (MetadataServiceInterface) appContext.getBean("metadataService");
	}
	
	public static FolderServiceInterface getFolderService() {
		return (FolderServiceInterface) appContext.getBean("folderService");
	}
	
	public static RootFolderServiceInterface getRootFolderService() {
		return (RootFolderServiceInterface) appContext.getBean("rootFolderService");
	}
	
	public static MMMetadataServiceInterface getMMMetadataServiceInterface() {
		return (MMMetadataServiceInterface) appContext.getBean("mmMetadataService");
	}
	
	public static MMFolderServiceInterface getMMFolderService() {
		return (MMFolderServiceInterface) appContext.getBean("mmFolderService");
	}
	
	public static MMContentServiceInterface getMMContentService() {
		return (MMContentServiceInterface) appContext.getBean("mmContentService");
	}
	
	public static ModelGroupServiceInterface getModelGroupService() {
		return (ModelGroupServiceInterface) appContext.getBean("modelGroupService");
	}
	
	public static ProjectServiceInterface getProjectService() {
		return (ProjectServiceInterface) appContext.getBean("projectService");
	}
	
	public static VersionServiceInterface getVersionService() {
		return (VersionServiceInterface) appContext.getBean("versionService");
	}
	
	public static AnalyticalModelServiceInterface getAnalyticalModelService() {
		return (AnalyticalModelServiceInterface) appContext.getBean("analyticalModelService");
	}


    public static PredictionModelServiceInterface getPredictionModelService() {
        return (PredictionModelServiceInterface)appContext.getBean("predictionModelService");
    }
	
	public static ReportServiceInterface getReportService() {
		return (ReportServiceInterface) appContext.getBean("reportService");
	}
	public static ReportingTaskServiceInterface getReportingTaskService() {
		return (ReportingTaskServiceInterface) appContext.getBean("reportingTaskService");
	}
	
	public static AdHocReportingTaskServiceInterface getAdHocReportingService() {
        return (AdHocReportingTaskServiceInterface) appContext.getBean("adHocReportingTaskService");
    }
	
    public static ScoringTaskServiceInterface getScoringTaskService() {
        return (ScoringTaskServiceInterface) appContext.getBean("scoringTaskService");
    }
	
	public static LifecycleServiceInterface getLifecycleServiceInterface() {
		return (LifecycleServiceInterface) appContext.getBean("lifecycleService");
	}
	
	public static MilestoneServiceInterface getMilestoneServiceInterface() {
		return (MilestoneServiceInterface) appContext.getBean("milestoneService");
	}
	
	public static MilestoneActionServiceInterface getMilestoneActionServiceInterface() {
		return (MilestoneActionServiceInterface) appContext.getBean("milestoneActionService");
	}
	
	public static PhysicalTableServiceInterface getPhysicalTableService() {
		// The id "physicalTable" breaks the "...Service" pattern of its neighbours; it must match
		// the XML entry exactly, so keep the two in step if either is renamed.
		return (PhysicalTableServiceInterface) appContext.getBean("physicalTable");
	}
	
	public static PerformanceMonitorTaskServiceInterface getPerformanceMonitorTaskInterface() {
		return (PerformanceMonitorTaskServiceInterface) appContext.getBean("performanceMonitorTaskService");
	}

	public static ModelManagementServiceInterface getRemoteModelManagementService()  {
		return (ModelManagementServiceInterface) appContext.getBean("modelManagementService");
	}

	public static MMRepositoryServiceInterface getMMRepositoryService() {
		return (MMRepositoryServiceInterface) appContext.getBean("mmRepositoryService");
	}
	
	public static ResultSetViewingServiceInterface getResultSetViewingService()  {
		return (ResultSetViewingServiceInterface) appContext.getBean("resultSetViewingService");
	}
	
	public static WorkspaceServiceInterface getWorkspaceService(String logicalServer) throws MissingIdentityForDomainException, 
	ConnectionExceptionHolder, GeneralServiceExceptionHolder, IllegalArgumentExceptionHolder {
		// Only null or a zero-length name falls back to the default. For example, "" has length 0
		// and is replaced, while " " has length 1 and is passed through unchanged.
		if (null == logicalServer || logicalServer.length() < 1)
		{
			//use default logical name.
			logicalServer = getRemoteModelManagementService().getLogicalWorkspaceServerName();
		}
		// The factory bean is looked up again on every call. The checked exceptions declared above
		// come from the default-name lookup and from this workspace creation, and they reach the
		// caller unchanged.
		WorkspaceFactoryServiceInterface wsFactory = 
		(WorkspaceFactoryServiceInterface) appContext.getBean("workspaceFactoryService");
		return wsFactory.newWorkspaceByLogicalName(logicalServer);
	}
	
	public static NavigationService getNavigationService() {
		return (NavigationService) appContext.getBean("navigationContentService");
	}
	
	public static FolderService getRemoteFolderContentService() {
		return (FolderService) appContext.getBean("folderContentService");
	}
	
	public static ObjectTypeService getContentObjectTypeService()  {
		return (ObjectTypeService) appContext.getBean("objectTypeContentService");
	}
	
	public static LifecycleService getLifecycleService()  {
		return (LifecycleService) appContext.getBean("lifecycleContentService");
	}
	
	public static AuthorizationService getAuthorizationService(){
		return (AuthorizationService) appContext.getBean("authorizationContentService");
	}

	public static DRInitServiceInterface getDRInitService(){
		return (DRInitServiceInterface) appContext.getBean("mmDRInitService");
	}

	public static DRIndicatorConfigInterface getDRIndicatorConfigService(){
		return (DRIndicatorConfigInterface) appContext.getBean("mmDRIndicatorConfigService");
	}

	public static ModelRetrainConfigInterface getModelRetrainConfigService(){
        return (ModelRetrainConfigInterface) appContext.getBean("mmModelRetrainConfigService");
	}

	public static AggregatedReportDefineServiceInterface getAggregatedReportDefineService(){
		return (AggregatedReportDefineServiceInterface) appContext.getBean("mmAggregatedReportDefineService");
	}

	public static WorkflowManagementInterface getWorkflowManagementService(){
		return (WorkflowManagementInterface) appContext.getBean("workflowManagementService");
	}

	/**
	 * With serviceRegisted true the url and sc arguments are ignored and the context bean is
	 * returned. With false, a client is built by hand from url on every call.
	 */
	public static JobManagementServiceInterface getJobManagementService(boolean serviceRegisted, String url, SecurityContext sc){
		if(serviceRegisted){
			return (JobManagementServiceInterface)appContext.getBean("MMJobManagementService");
		}else{
			return getJobManagementService(url, sc);
		}
	}

	/**
	 * Same result as calling the three-argument form with serviceRegisted set to true.
	 */
	public static JobManagementServiceInterface getJobManagementService(){
		return (JobManagementServiceInterface)appContext.getBean("MMJobManagementService");
	}

	/**
	 * Created once when the class loads. Each hand-built client wraps this same instance in its
	 * own AOP proxy rather than creating a new executor.
	 */
	private static final HttpComponentsHttpInvokerRequestExecutor JOB_REQUEST_EXECUTOR = new HttpComponentsHttpInvokerRequestExecutor();

	/**
	 * This builds the HTTP invoker client by hand, outside the Spring context. Only the request
	 * executor and its connection pool are shared between calls.
	 */
	private static JobManagementServiceInterface getJobManagementService(String mmUrl, SecurityContext sc) {

		// replaceFirst treats the first argument as a regular expression, though it holds no
		// special characters here. If the client-access path segment is absent, the URL is used
		// unchanged; otherwise only its first occurrence is swapped for the job service path.
		String jobUrl = mmUrl.replaceFirst("SASModelManagerJavaClientAccess/remote/ModelManagementService",
				"SASModelManagerJavaServices/remote/MMJobManagementService");
		String wipUrl = jobUrl;
		ClientRemoteInvocationApplicationProcessor applicationProcessor = new ClientRemoteInvocationApplicationProcessor();
		ClientRemoteInvocationSecurityProcessor securityProcessor = new ClientRemoteInvocationSecurityProcessor();
		// A raw list, passed to the interceptor with the application processor first and the
		// security processor second.
		List processors= new ArrayList();
		processors.add(applicationProcessor);
		processors.add(securityProcessor);
  
		RemoteInvocationInterceptor interceptor = new RemoteInvocationInterceptor();
		interceptor.setPreProcessors(processors);
		HttpComponentsHttpInvokerRequestExecutor in = JOB_REQUEST_EXECUTOR;
		// addInterface makes this an interface-based proxy that implements
		// HttpInvokerRequestExecutor. Each request goes through the interceptor advice before it
		// reaches the shared executor.
		ProxyFactory factory = new ProxyFactory(in);
		factory.addInterface(HttpInvokerRequestExecutor.class);
		factory.addAdvice(interceptor);
		HttpInvokerRequestExecutor proxiedExecutor = (HttpInvokerRequestExecutor) factory.getProxy();
  
		HttpInvokerProxyFactoryBean proxyFactory = new HttpInvokerProxyFactoryBean();
		proxyFactory.setHttpInvokerRequestExecutor(proxiedExecutor);
		proxyFactory.setServiceUrl(wipUrl);
		proxyFactory.setServiceInterface(JobManagementServiceInterface.class);
		// afterPropertiesSet checks that the URL and interface are set and builds the service
		// proxy; without this call getObject would have nothing to return.
		proxyFactory.afterPropertiesSet();
  
		JobManagementServiceInterface sjService = (JobManagementServiceInterface) proxyFactory.getObject();
		// The raw remote stub is handed to the wrapper through setBean, and the wrapper, not the
		// stub, is what callers receive.
		JobManagementServiceInterfaceProxy serviceProxy = new JobManagementServiceInterfaceProxy();
		serviceProxy.setBean(sjService);

		return serviceProxy;
	}


	/**
	 * Spelled "Datasourse" in the method name; callers depend on it as written, while the bean id
	 * uses the correct spelling.
	 */
	public static DatasourceReferenceServiceInterface getDatasourseReferenceService(){
		return (DatasourceReferenceServiceInterface) appContext.getBean("datasourceReferenceService");
	}

}
