// Stand-in for the application server that deployed the CRM core's web framework and its Twitter
// channel (020): an embedded servlet container on 127.0.0.1 (the embedded Tomcat that the other web
// applications of the suite use) with the framework's BootstrapServlet (which loads
// WEB-INF/application.properties into the framework's configuration service), ContextFilter, ComponentFilter,
// SanitizingRequestFilter (refuses a query that holds markup), RefererWhiteListFilter (refuses a
// request referred from a host outside the sas.hosts.whitelist setting), ResponseHeaderFilter (its
// headers on every answer) and JspFilter, its StartupServlet (which puts the locale, preference and user resolvers in the
// servlet context), the Flex cross-domain proxy's FlexCrossDomainProxyValidationFilter, the
// Twitter channel's SigninServlet and CallbackServlet, on a root Spring context (started by
// Spring's ContextLoaderListener) that holds the "preferences" service, the
// "svcs.configurationService" (the platform's services, kept in this process; the configuration
// registers this host as the one deployed application) and the administration service, the administration
// services' controller (LASRAdministratorService) under Spring MVC's DispatcherServlet (JSON answers) at /admin/, and the views of
// 020_ralnoro/src/main/webapp; the core's session beans (campaign group service, campaign manager,
// field info group, treatment, diagnostics, export manager) in WebAppContext, exported as Spring
// HTTP invoker services at /remoting/NAME, where the business interface factories look for them; the
// query transfer web service (138's endpoint on 004's QueryTransferServiceImpl, SOAP under Spring-WS's
// MessageDispatcherServlet) at /services/QueryTransferService; the marketing integration web service (040's
// endpoint on 004's MarketingIntegrationService, the same way, behind 004's WS-Security interceptor, which takes
// the request's UsernameToken) at /services/CIMarketingIntegrationService;
// 004's web service servlet (CIServlet) at /ws; for the CI services' clients the service registry and the
// configuration service (which names this host as the CI application) at /remoting/, and 020's bootstrap
// service at /remote/BootstrapService, whose sign-in is a plain stand-in of the platform's (its user service);
// the core's WebAppContext, set as the core's Spring context sets it, and started by its validate,
// with the services this host has.
// The task executor (018's message-driven bean) listens on the core's task request queue (MATaskRequest) of a JMS
// broker in this JVM (ActiveMQ, getBrokerUrl()).
// The local homes of its configuration, data pattern manager and flow beans and the flow bean's remote home are bound
// under the JNDI names under which the core's session beans look them up (018's EJBUtil), in this JVM's naming
// (CoreNamingContextFactory, a stand-in).
// The Flex proxy servlet (CrossDomainProxyServlet) is not in the suite: a plain stand-in relays a
// GET to the decoded destination.
// The Twitter sign-in service cannot be had here: /oauth/* is a plain stand-in of it that issues a
// request token and sends the user back to the callback as denied; twitter4j is pointed at it
// through its own settings (twitter4j.oauth.*URL system properties) unless they are given.
package com.ralnoro.appserver;

import com.ralnoro.ci.services.common.cache.CISharedCaches;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CustomDetailsInterface;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.cm.ejb.CampaignGroupServiceBean;
import com.ralnoro.analytics.crm.cm.ejb.CampaignManagerBean;
import com.ralnoro.analytics.crm.cm.ejb.FieldInfoGroupBean;
import com.ralnoro.analytics.crm.cm.ejb.TreatmentBean;
import com.ralnoro.analytics.crm.diagnostics.client.DiagnosticsInterface;
import com.ralnoro.analytics.crm.diagnostics.ejb.DiagnosticsBean;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.export.ejb.ExportManagerBean;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.security.ejb.SecurityManagerBean;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.TaskConst;
import com.ralnoro.analytics.crm.task.ejb.TaskExecutorBean;
import com.ralnoro.analytics.crm.webservices.CIServlet;
import com.ralnoro.analytics.crm.webservices.integration.client.DummyBean;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationService;
import com.ralnoro.analytics.crm.webservices.integration.endpoint.CIMarketingIntegrationServiceSoapEndpoint;
import com.ralnoro.analytics.crm.webservices.integration.server.callback.MAWss4jSecurityInterceptor;
import com.ralnoro.analytics.crm.webservices.integration.server.callback.MAWss4jValidationSecurityCallbackHandler;
import com.ralnoro.analytics.crm.webservices.dataselection.impl.QueryTransferServiceImpl;
import com.ralnoro.bicommon.admin.services.server.controller.LASRAdministratorService;
import com.ralnoro.bicommon.admin.services.server.dao.VAAdministratorDAO;
import com.ralnoro.bicommon.admin.services.server.impl.VAAdministratorService;
import com.ralnoro.bicommon.admin.services.server.web.CallbackServlet;
import com.ralnoro.bicommon.admin.services.server.web.SigninServlet;
import com.ralnoro.ci.services.common.config.ConfigurationService;
import com.ralnoro.ci.services.common.http.filters.RefererWhiteListFilter;
import com.ralnoro.ci.services.common.services.BootstrapService;
import com.ralnoro.ci.services.common.services.CIServiceFactoryBootstrap;
import com.ralnoro.ci.services.common.session.BootstrapServiceImpl;
import com.ralnoro.ci.services.common.session.SessionServiceImpl;
import com.ralnoro.flex.filters.FlexCrossDomainProxyValidationFilter;
import com.ralnoro.framework.webapp.servlet.BootstrapServlet;
import com.ralnoro.framework.webapp.servlet.ComponentFilter;
import com.ralnoro.framework.webapp.servlet.ContextFilter;
import com.ralnoro.framework.webapp.servlet.JspFilter;
import com.ralnoro.framework.webapp.servlet.ResponseHeaderFilter;
import com.ralnoro.framework.webapp.servlet.SanitizingRequestFilter;
import com.ralnoro.framework.webapp.servlet.StartupServlet;
import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.local.LocalPlatformServices;
import com.ralnoro.svcs.config.client.Application;
import com.ralnoro.svcs.config.client.ApplicationRegistration;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.prefs.client.SASPreferences;
import com.ralnoro.svcs.querytransfer.client.domain.ConsumePromptResponseInput;
import com.ralnoro.svcs.querytransfer.client.domain.EchoStringInput;
import com.ralnoro.svcs.querytransfer.client.domain.EchoStringOutput;
import com.ralnoro.svcs.querytransfer.client.domain.ExceptionWithMessage;
import com.ralnoro.svcs.querytransfer.client.domain.FetchPromptInput;
import com.ralnoro.svcs.querytransfer.client.domain.InteractionCompleteInput;
import com.ralnoro.svcs.querytransfer.client.domain.NegotiateProtocolInput;
import com.ralnoro.svcs.querytransfer.client.domain.NegotiateProtocolOutputType;
import com.ralnoro.svcs.querytransfer.client.domain.ReturnVars;
import com.ralnoro.svcs.querytransfer.client.domain.ValidatePromptResponseInput;
import com.ralnoro.svcs.querytransfer.endpoint.QueryTransferServiceEndpoint;
import com.ralnoro.svcs.querytransfer.endpoint.ReportExceptionResolver;
import com.ralnoro.svcs.registry.client.RegisteredService;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;
import com.ralnoro.util.SasPasswordString;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.UUID;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Context;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.Wrapper;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.servlets.DefaultServlet;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.descriptor.web.FilterDef;
import org.apache.tomcat.util.descriptor.web.FilterMap;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.annotation.AnnotationConfigUtils;
import org.springframework.oxm.jaxb.Jaxb2Marshaller;
import org.springframework.remoting.httpinvoker.HttpInvokerServiceExporter;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import org.springframework.web.context.support.GenericWebApplicationContext;
import org.springframework.web.context.support.HttpRequestHandlerServlet;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.ws.server.endpoint.adapter.GenericMarshallingMethodEndpointAdapter;
import org.springframework.ws.soap.server.endpoint.interceptor.DelegatingSmartSoapEndpointInterceptor;
import org.springframework.ws.soap.server.endpoint.SimpleSoapExceptionResolver;
import org.springframework.ws.transport.http.MessageDispatcherServlet;

public class CrmCoreWebHost
{
  private final Tomcat server = new Tomcat();
  private final int port;
  private final SASPreferences preferences = LocalPlatformServices.preferences();
  private javax.jms.Connection taskQueue;

  /** The host on 127.0.0.1 at the port (0 picks a free one), serving the views of the folder. */
  public CrmCoreWebHost(int port, File webappDir) throws IOException
  {
    if (port == 0)
    {
      try (ServerSocket free = new ServerSocket(0))
      {
        port = free.getLocalPort();
      }
    }
    this.port = port;
    File work = new File(System.getProperty("java.io.tmpdir"), "crm-core-web-" + port);
    work.mkdirs();
    server.setBaseDir(work.getAbsolutePath());
    Connector connector = new Connector();
    connector.setPort(port);
    connector.setProperty("address", "127.0.0.1");
    server.setConnector(connector);

    final Context context = server.addContext("", webappDir.getAbsolutePath());
    context.addParameter("application-name", "CRM core");

    // the root Spring context: the preferences (CallbackServlet) and the configuration service
    // (the Flex proxy filter's known hosts: the registered applications, and the application's settings)
    java.util.Properties settings = new java.util.Properties();
    File appProperties = new File(webappDir, "WEB-INF/application.properties");
    try (java.io.InputStream in = new java.io.FileInputStream(appProperties))
    {
      settings.load(in);
    }
    // the metadata server's definitions (its content repository) that ship with the core, unless given
    setDefault("metadata.servers", new File(webappDir, "WEB-INF/metadata.properties").getAbsolutePath());
    // the core's own business interface factories (ci-http-config.xml) reach its services here, unless given
    setDefault("crm.core.remoting.url", "http://127.0.0.1:" + port + "/remoting");
    final GenericWebApplicationContext spring = new GenericWebApplicationContext();
    spring.getBeanFactory().registerSingleton("preferences", preferences);
    spring.getBeanFactory().registerSingleton("svcs.configurationService", LocalPlatformServices.configurationService(settings,
        java.util.Collections.singletonList(new ApplicationRegistration("http", "127.0.0.1", port))));
    VAAdministratorService administration = new VAAdministratorService();
    administration.setDao(new VAAdministratorDAO());
    spring.getBeanFactory().registerSingleton("vaAdministratorService", administration);
    context.addServletContainerInitializer((classes, servletContext) -> servletContext.addListener(new ContextLoaderListener(spring)), null);

    // the core's session beans: where the core finds them (WebAppContext) and exported where the
    // business interface factories ask for them (ci-http-config.xml: ${crm.core.remoting.url}/NAME)
    WebAppContext beans = new WebAppContext();
    beans.setApplicationContext(spring);
    beans.setCampaignGroupServiceBean(new CampaignGroupServiceBean());
    beans.setCampaignManagerBean(new CampaignManagerBean());
    beans.setFieldInfoGroupBean(new FieldInfoGroupBean());
    beans.setTreatmentBean(new TreatmentBean());
    beans.setDiagnosticsBean(new DiagnosticsBean());
    beans.setExportManagerBean(new ExportManagerBean());
    SecurityManagerBean security;
    try
    {
      security = new SecurityManagerBean();
    }
    catch (Exception e)
    {
      throw new IOException(e);
    }
    security.setAuthenticationManager(LocalPlatformServices.authenticationManager());
    beans.setSecurityManagerBean(security);
    // the thread pools that the environment settings size: the task manager's task executor and the flows' JMS
    // executor
    com.ralnoro.analytics.crm.task.ejb.TaskManagerBean taskManager = new com.ralnoro.analytics.crm.task.ejb.TaskManagerBean();
    com.ralnoro.analytics.crm.task.ejb.ThreadPoolPriorityExecutorImpl taskExecutor = new com.ralnoro.analytics.crm.task.ejb.ThreadPoolPriorityExecutorImpl();
    taskExecutor.afterPropertiesSet();
    taskManager.setTaskExecutor(taskExecutor);
    beans.setTaskManagerBean(taskManager);
    com.ralnoro.analytics.crm.task.ejb.ManagedThreadPoolExecutorImpl jmsExecutor = new com.ralnoro.analytics.crm.task.ejb.ManagedThreadPoolExecutorImpl();
    jmsExecutor.afterPropertiesSet();
    beans.setBoundedJMSExecutor(jmsExecutor);
    // the core's session cache, started by WebAppContext.validate once the root context is up, on what this host has: the mid tier's settings, its secured local user
    // (server.admin.userid of the settings, through the platform's user service), the process's cache for the core's
    // shared caches (found through its context holder); sessions of signed-in users come from the platform
    spring.getBeanFactory().registerSingleton("sas_gemfire_cache", new com.gemstone.gemfire.cache.LocalCache());
    security.setUserSessionFactory(new UserSessionFactory(CorePlatformServices.getSessionService(), CorePlatformServices.getUserService()));
    beans.setEnvironmentProperties(settings);
    try
    {
      beans.setSecuredLocalUser(CorePlatformServices.getUserService().newUser(settings.getProperty(CIServiceFactoryBootstrap.SU_USERID),
          settings.getProperty(CIServiceFactoryBootstrap.SU_PASSWORD), null));
    }
    catch (Exception e)
    {
      throw new IOException(e);
    }
    // the users' actions of the CI application, as the metadata server's roles grant them: capability.USER=ACTION,...
    for (String name : settings.stringPropertyNames())
    {
      for (String action : name.startsWith("capability.") ? settings.getProperty(name).split(",") : new String[0])
      {
        CorePlatformServices.grantCapability(name.substring("capability.".length()), ConfigurationService.CI_APP_NAME, action.trim());
      }
    }
    context.addServletContainerInitializer((classes, servletContext) -> servletContext.addListener(new javax.servlet.ServletContextListener()
    {
      public void contextInitialized(javax.servlet.ServletContextEvent event)
      {
        new com.ralnoro.ci.services.common.util.ContextHolder().setApplicationContext(spring);
        try
        {
          // the environment settings' shared cache, made as the core's Spring context makes that bean, and the
          // cache of the settings that the login fills (it listens to the shared one)
          org.springframework.beans.BeanUtils.instantiateClass(com.ralnoro.ci.services.common.environment.EnvironmentDataCache.class
              .getDeclaredConstructor(com.ralnoro.ci.services.common.cache.CISharedCache.class),
              com.ralnoro.ci.services.common.cache.CISharedCaches.builder("environment").build());
          beans.setEnvironmentBean(new com.ralnoro.analytics.crm.ma.ejb.EnvironmentBean());
          // the core's shared caches (sessions, locks, calculated items, ...), as the core's Spring context sets them
          beans.setCoreDistributedCache(CISharedCaches.builder("coreDistributedCache").build());
          beans.setDistributedSessionCache(CISharedCaches.builder("distributedSessionCache").build());
          beans.setDistributedLockStateCache(CISharedCaches.builder("distributedLockStateCache").build());
          beans.setSeedListSessionCache(CISharedCaches.builder("seedListSessionCache").build());
          beans.setCalcItemSessionCache(CISharedCaches.builder("calcItemSessionCache").build());
          beans.setVerifiedDirectoryCache(CISharedCaches.builder("verifiedDirectoryCache").build());
          beans.setVerifiedLibraryCache(CISharedCaches.builder("verifiedLibraryCache").build());
          beans.setVerifiedTableCache(CISharedCaches.builder("verifiedTableCache").build());
          beans.setMetaGenActiveCache(CISharedCaches.builder("metaGenActiveCache").build());
          beans.setAggregateObjectCache(CISharedCaches.builder("aggregateObjectCache").build());
          beans.setResponseSKMigrationCache(CISharedCaches.builder("responseSKMigrationCache").build());
          // the rest of what the core's Spring context sets, each the project's own bean of the field's type;
          // the platform's services are this host's (its configuration, service registry, settings' directives) and
          // plain stand-ins of its comment services (they keep no comments)
          ConfigurationServiceInterface configuration = (ConfigurationServiceInterface) spring.getBean("svcs.configurationService");
          beans.setConfigurationService(configuration);
          beans.setServiceRegistry((ServiceRegistryInterface) ((org.springframework.remoting.support.RemoteExporter) spring.getBean("ServiceRegistry")).getService());
          beans.setDirectiveService(new com.ralnoro.svcs.directives.client.impl.SettingsDirectiveService(settings));
          beans.setCommentService(new com.ralnoro.svcs.comments.client.CommentServiceInterface() {});
          beans.setCommentAdminService((objectType, objectId) -> {});
          com.ralnoro.analytics.crm.task.ejb.ScheduledThreadExecutorImpl contextCacheExecutor = new com.ralnoro.analytics.crm.task.ejb.ScheduledThreadExecutorImpl();
          contextCacheExecutor.afterPropertiesSet();
          beans.setBusinessContextCachingBean(new com.ralnoro.analytics.crm.bctx.ejb.BusinessContextCachingBean(
              CISharedCaches.builder("businessContextCache").build(), contextCacheExecutor));
          beans.setCalculatedItemManager(new com.ralnoro.analytics.crm.custdata.CalculatedItemManager());
          beans.setCiFieldInfoTag(new com.ralnoro.analytics.crm.cm.CIFieldInfoTag());
          beans.setCiTreatmentCampaignSet(new com.ralnoro.analytics.crm.cm.CITreatmentCampaignSet());
          beans.setExecutionManagerBean(new com.ralnoro.analytics.crm.execute.ejb.ExecutionManagerBean());
          beans.setMetadataManagerBean(new com.ralnoro.analytics.crm.custdata.ejb.MetadataManagerBean());
          beans.setNotificationBean(new com.ralnoro.analytics.crm.notification.ejb.NotificationBean());
          beans.setSchedulerBean(new com.ralnoro.analytics.crm.schedule.ejb.SchedulerBean());
          beans.setUserPreferencesBean(new com.ralnoro.analytics.crm.prefs.ejb.UserPreferencesBean());
          beans.setReportExport(new com.ralnoro.analytics.crm.cm.ReportExportManager());
          beans.setInboundAssets(new com.ralnoro.analytics.crm.cm.InboundAssets());
          beans.setAttachmentService(new com.ralnoro.ci.services.common.attachment.AttachmentService());
          beans.setMonitorEventManager(new com.ralnoro.analytics.crm.task.event.MonitorEventManager());
          beans.setExecutionSIDProvider(sidProvider());
          beans.setUserSessionSIDProvider(sidProvider());
          beans.setSecurityExecutorService(new com.ralnoro.analytics.crm.security.SecurityExecutorServiceImpl());
          com.ralnoro.analytics.crm.task.ejb.CachedThreadExecutorImpl asynchronous = new com.ralnoro.analytics.crm.task.ejb.CachedThreadExecutorImpl();
          asynchronous.afterPropertiesSet();
          beans.setAsynchronousExecutor(asynchronous);
          beans.setApplicationExceptionAdapter(new com.ralnoro.analytics.crm.spring.NonSerializableExceptionAdapter());
          beans.setMAAlertsBean(new com.ralnoro.analytics.crm.notification.ejb.MAAlertsBean());
          beans.setMomaBridgeService(new com.ralnoro.analytics.crm.moma.MOMABridgeServiceWrapperImpl());
          beans.setGeneratedFlowCache(new java.util.concurrent.ConcurrentHashMap<String, com.ralnoro.analytics.ph.common.jaxb.FlowDefinition>());
          beans.setDecisionServicesAssetProvider(new com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesAssetProvider());
          beans.setDecisionServicesUtilityProvider(new com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesUtilityProvider());
          // the sign-on's helper with the logon manager's URL generator, as the core's login configuration makes it
          beans.setAuthenticationHelper((com.ralnoro.analytics.crm.security.client.AuthenticationHelper)
              new org.springframework.context.support.ClassPathXmlApplicationContext("spring-config/ci-login-config.xml").getBean("authenticationHelper"));
          beans.setSecurityContextRepositories(java.util.Collections.<org.springframework.security.web.context.SecurityContextRepository>singletonList(
              new org.springframework.security.web.context.HttpSessionSecurityContextRepository()));
          com.ralnoro.analytics.crm.ma.ServicesUserProvider servicesUser = new com.ralnoro.analytics.crm.ma.ServicesUserProvider();
          servicesUser.setConfigurationService(configuration);
          beans.setServicesUserProvider(servicesUser);
          beans.setInformationMapXMLCache(org.springframework.beans.BeanUtils.instantiateClass(
              com.ralnoro.analytics.crm.custdata.datapattern.MAInformationMapXMLCache.class.getDeclaredConstructor(com.ralnoro.ci.services.common.cache.CISharedCache.class),
              CISharedCaches.builder("informationMapXMLCache").build()));
          beans.setServiceCoordinator(new com.ralnoro.ci.services.common.coordinator.CoordinationServiceImpl(
              com.ralnoro.ci.services.common.coordinator.CoordinationServiceImpl.Type.LOCK));
          beans.setSynchronizationService(com.ralnoro.ci.services.common.synchronization.CISynchronizationServiceFactory.createCISynchronizationService(
              ConfigurationService.CI_APP_NAME, "ma", WebAppContext.getDistributedLockStateCache(), WebAppContext.getDistributedLockStateCache()));
          beans.setRelationshipService(new com.ralnoro.analytics.crm.relationship.CIRelationshipService());
          // the launcher (020's LauncherImpl) and the internal security service (020's), which signs in as the
          // settings' trusted user, as the bootstrap service's session service does
          beans.setLauncher(new com.ralnoro.analytics.crm.ma.launcher.wrapper.LauncherImpl());
          com.ralnoro.analytics.crm.security.InternalSecurityServiceImpl internalSecurity = new com.ralnoro.analytics.crm.security.InternalSecurityServiceImpl();
          internalSecurity.setAuthenticationManager(LocalPlatformServices.authenticationManager());
          internalSecurity.setTrustedUserName(settings.getProperty(CIServiceFactoryBootstrap.SU_USERID));
          internalSecurity.setTrustedUserPassword(settings.getProperty(CIServiceFactoryBootstrap.SU_PASSWORD));
          beans.setInternalSecurityService(internalSecurity);
          // the local homes of the other beans, which 018's session beans look up too (EJBUtil.getEJB)
          CoreNamingContextFactory.bindLocalHome("java:comp/env/ejb/ma/BusinessContextL", com.ralnoro.analytics.crm.bctx.ejb.BusinessContextLocalHome.class, WebAppContext.getBusinessContextBean());
          CoreNamingContextFactory.bindLocalHome("java:comp/env/ejb/ma/CampaignGroupServiceL", com.ralnoro.analytics.crm.cm.ejb.CampaignGroupServiceLocalHome.class, WebAppContext.getCampaignGroupServiceBean());
          CoreNamingContextFactory.bindLocalHome("java:comp/env/ejb/ma/CampaignManagerL", com.ralnoro.analytics.crm.cm.ejb.CampaignManagerLocalHome.class, WebAppContext.getCampaignManagerBean());
          CoreNamingContextFactory.bindLocalHome("java:comp/env/ejb/ma/FieldInfoGroupL", com.ralnoro.analytics.crm.cm.ejb.FieldInfoGroupLocalHome.class, WebAppContext.getFieldInfoGroupBean());
          CoreNamingContextFactory.bindLocalHome("java:comp/env/ejb/ma/TreatmentL", com.ralnoro.analytics.crm.cm.ejb.TreatmentLocalHome.class, WebAppContext.getTreatmentBean());
          CoreNamingContextFactory.bindLocalHome("java:comp/env/ejb/ma/DiagnosticsL", com.ralnoro.analytics.crm.diagnostics.ejb.DiagnosticsLocalHome.class, WebAppContext.getDiagnosticsBean());
          CoreNamingContextFactory.bindLocalHome("java:comp/env/ejb/ma/ExportManagerL", com.ralnoro.analytics.crm.export.ejb.ExportManagerLocalHome.class, WebAppContext.getExportManagerBean());
          CoreNamingContextFactory.bindLocalHome("java:comp/env/ejb/ma/FlowManagerL", com.ralnoro.analytics.crm.flow.ejb.FlowManagerLocalHome.class, WebAppContext.getFlowManagerBean());
          CoreNamingContextFactory.bindLocalHome("java:comp/env/ejb/ma/MAReportManagerL", com.ralnoro.analytics.crm.report.ejb.MAReportManagerLocalHome.class, WebAppContext.getMAReportManagerBean());
          CoreNamingContextFactory.bindLocalHome("java:comp/env/ejb/ma/NotificationL", com.ralnoro.analytics.crm.notification.ejb.NotificationLocalHome.class, WebAppContext.getNotificationBean());
          CoreNamingContextFactory.bindLocalHome("java:comp/env/ejb/ma/SchedulerL", com.ralnoro.analytics.crm.schedule.ejb.SchedulerLocalHome.class, WebAppContext.getSchedulerBean());
          CoreNamingContextFactory.bindLocalHome("java:comp/env/ejb/ma/UserPreferencesL", com.ralnoro.analytics.crm.prefs.ejb.UserPreferencesLocalHome.class, WebAppContext.getUserPreferencesBean());
          CoreNamingContextFactory.bindLocalHome("java:comp/env/ejb/ma/SecurityManagerL", com.ralnoro.analytics.crm.security.ejb.SecurityManagerLocalHome.class, WebAppContext.getSecurityManagerBean());
          // the core's start: every field set, then the foundation services
          beans.validate();
        }
        catch (Exception e)
        {
          throw new IllegalStateException(e);
        }
      }
    }), null);
    spring.getBeanFactory().registerSingleton("webAppContext", beans);
    export(context, spring, "SecurityManager", security, SecurityManagerInterface.class);
    export(context, spring, "CampaignGroupService", WebAppContext.getCampaignGroupServiceBean(), CampaignGroupServiceInterface.class);
    export(context, spring, "CampaignManager", WebAppContext.getCampaignManagerBean(), CampaignManagerInterface.class);
    export(context, spring, "FieldInfoGroup", WebAppContext.getFieldInfoGroupBean(), CustomDetailsInterface.class);
    export(context, spring, "Treatment", WebAppContext.getTreatmentBean(), TreatmentInterface.class);
    export(context, spring, "Diagnostics", WebAppContext.getDiagnosticsBean(), DiagnosticsInterface.class);
    export(context, spring, "ExportManager", WebAppContext.getExportManagerBean(), ExportManagerInterface.class);
    // the services that the marketing web application's actions (021) ask for, where its factories look for them
    beans.setMAConfigBean(new com.ralnoro.analytics.crm.ma.ejb.MAConfigBean());
    beans.setBusinessContextBean(new com.ralnoro.analytics.crm.bctx.ejb.BusinessContextBean());
    beans.setDataPatternManagerBean(new com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean());
    beans.setFlowManagerBean(new com.ralnoro.analytics.crm.flow.ejb.FlowManagerBean());
    beans.setMAReportManagerBean(new com.ralnoro.analytics.crm.report.ejb.MAReportManagerBean());
    export(context, spring, "MAConfig", WebAppContext.getMAConfigBean(), com.ralnoro.analytics.crm.ma.client.MAConfigInterface.class);
    export(context, spring, "BusinessContext", WebAppContext.getBusinessContextBean(), com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface.class);
    export(context, spring, "DataPatternManager", WebAppContext.getDataPatternManagerBean(), com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface.class);
    export(context, spring, "FlowManager", WebAppContext.getFlowManagerBean(), com.ralnoro.analytics.crm.flow.client.FlowManagerInterface.class);
    export(context, spring, "MAReportManager", WebAppContext.getMAReportManagerBean(), com.ralnoro.analytics.crm.report.client.MAReportManagerInterface.class);
    // the flow (FlowBean, the client's Flow) at /remoting/Flow; each call is taken by its method's name and types
    beans.setFlowBean(new com.ralnoro.analytics.crm.flow.ejb.FlowBean());
    export(context, spring, "Flow", WebAppContext.getFlowBean(), com.ralnoro.analytics.crm.flow.ejb.FlowLocal.class);
    // the communication definitions' and the diagram tools' proxies (004's), as the clients' getRemoteInterface finds them
    export(context, spring, "CommunicationDefinitionProxy", new com.ralnoro.analytics.crm.cm.ejb.CommunicationDefinitionProxyImpl(), com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionProxy.class);
    export(context, spring, "DiagramToolsProxy", new com.ralnoro.analytics.crm.flow.ejb.DiagramToolsProxyImpl(), com.ralnoro.analytics.crm.flow.client.DiagramToolsProxy.class);
    // the campaign proxy (004's CampaignProxyImpl, the Flex editor's campaign service) at /remoting/CampaignProxy,
    // where the clients' context (ci-http-config.xml's bean CampaignProxy) finds it for getRemoteInterface(CampaignProxy.class)
    com.ralnoro.analytics.crm.cm.ejb.CampaignProxyImpl campaignProxy = new com.ralnoro.analytics.crm.cm.ejb.CampaignProxyImpl();
    export(context, spring, "CampaignProxy", campaignProxy, com.ralnoro.analytics.crm.cm.client.CampaignProxy.class);
    // the flow proxy (020's FlowProxyImpl, the Flex editor's flow service) at /remoting/FlowProxy, where the
    // clients' context (ci-http-config.xml's bean FlowProxy) finds it for CIJavaSession.getRemoteInterface(FlowProxy.class)
    export(context, spring, "FlowProxy", new com.ralnoro.analytics.crm.flow.ejb.FlowProxyImpl(), com.ralnoro.analytics.crm.flow.client.FlowProxy.class);
    // the campaign group proxy (the client's CampaignGroupProxy, its campaign manager and campaign proxies set) at /remoting/CampaignGroupProxy
    com.ralnoro.analytics.crm.cm.ejb.CampaignGroupProxyImpl campaignGroupProxy = new com.ralnoro.analytics.crm.cm.ejb.CampaignGroupProxyImpl();
    campaignGroupProxy.setCampaignManagerProxyImpl(new com.ralnoro.analytics.crm.cm.ejb.CampaignManagerProxyImpl());
    campaignGroupProxy.setCampaignProxyImpl(campaignProxy);
    export(context, spring, "CampaignGroupProxy", campaignGroupProxy, com.ralnoro.analytics.crm.cm.client.CampaignGroupProxy.class);
    // the names under which the core's session beans look up the local homes of the beans made above (018's
    // EJBUtil), in this JVM's naming (the container's, a stand-in)
    setDefault(javax.naming.Context.INITIAL_CONTEXT_FACTORY, CoreNamingContextFactory.class.getName());
    CoreNamingContextFactory.bindLocalHome("java:comp/env/ejb/ma/MAConfigL", com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalHome.class, WebAppContext.getMAConfigBean());
    CoreNamingContextFactory.bindLocalHome("java:comp/env/ejb/ma/DataPatternManagerL", com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalHome.class, WebAppContext.getDataPatternManagerBean());
    CoreNamingContextFactory.bindLocalHome("java:comp/env/ejb/ma/FlowL", com.ralnoro.analytics.crm.flow.ejb.FlowLocalHome.class, WebAppContext.getFlowBean());
    CoreNamingContextFactory.bindLocalHome("java:comp/env/ejb/ma/TaskManagerL", com.ralnoro.analytics.crm.task.ejb.TaskManagerLocalHome.class, WebAppContext.getTaskManagerBean());
    // the flow bean's remote home, which the flow manager's createFlow/loadFlow narrow (the ORB's
    // PortableRemoteObject hands back an object of this JVM that implements the home as it is)
    CoreNamingContextFactory.bindLocalHome("java:comp/env/ejb/ma/FlowR", com.ralnoro.analytics.crm.flow.ejb.client.FlowHome.class, WebAppContext.getFlowBean());

    // the CI services' client start (CIServiceFactoryBootstrap): the service registry names the configuration
    // service, which names the CI application (this host), whose bootstrap service checks the sign-on (the
    // platform's sign-in decides, first for the mid tier's own user, server.admin.userid of the settings)
    final String root = "http://127.0.0.1:" + port;
    final Application ciApp = new Application(ConfigurationService.CI_APP_NAME, settings);
    ciApp.setRegistration(new ApplicationRegistration("http", "127.0.0.1", port));
    export(context, spring, "ServiceRegistry", new ServiceRegistryInterface()
    {
      public String getServiceUrl(Class<?> serviceInterface)
      {
        return null;
      }

      public RegisteredService getServiceByInterface(String serviceInterface)
      {
        if (!ConfigurationServiceInterface.class.getName().equals(serviceInterface))
        {
          return null;
        }
        RegisteredService service = new RegisteredService();
        service.setServiceInterface(serviceInterface);
        service.setUrl(root + "/remoting/ConfigurationService");
        return service;
      }

      public java.util.Map<String, RegisteredService> getAllServices(com.ralnoro.svcs.authentication.client.SecurityContext securityContext)
      {
        return java.util.Collections.emptyMap();
      }
    }, ServiceRegistryInterface.class);
    export(context, spring, "ConfigurationService", new ConfigurationServiceInterface()
    {
      public java.util.Properties getSettings(String componentName)
      {
        return settings;
      }

      public java.util.List<Application> getApplications()
      {
        return java.util.Collections.singletonList(ciApp);
      }
    }, ConfigurationServiceInterface.class);
    SessionServiceImpl sessions = new SessionServiceImpl();
    sessions.setAuthenticationManager(LocalPlatformServices.authenticationManager());
    sessions.setTrustedUserName(settings.getProperty(CIServiceFactoryBootstrap.SU_USERID));
    sessions.setTrustedUserPassword(settings.getProperty(CIServiceFactoryBootstrap.SU_PASSWORD));
    BootstrapServiceImpl bootstrapService = new BootstrapServiceImpl();
    bootstrapService.setSessionService(sessions);
    bootstrapService.setEnvironmentProperties(settings);
    export(context, spring, "/remote/", "BootstrapService", bootstrapService, BootstrapService.class);

    Wrapper bootstrap = Tomcat.addServlet(context, "bootstrap", new BootstrapServlet());
    bootstrap.addInitParameter("application.dao", appProperties.toURI().toString());
    bootstrap.setLoadOnStartup(0);

    addFilter(context, "context", new ContextFilter(), "/*", "ignored.types", ".css;.js;.gif;.png");
    addFilter(context, "component", new ComponentFilter(), "/*", "ignored.types", ".css;.js;.gif;.png");
    addFilter(context, "sanitizing", new SanitizingRequestFilter(), "/*");
    addFilter(context, "refererWhiteList", new RefererWhiteListFilter(), "/*");
    addFilter(context, "responseHeader", new ResponseHeaderFilter(), "/*");
    addFilter(context, "jsp", new JspFilter(), "*.jsp", "trusted.url", "welcome.jsp", "default.action", "welcome.jsp");

    Wrapper startup = Tomcat.addServlet(context, "startup", new StartupServlet());
    startup.setLoadOnStartup(1);
    // 004's marketing web service servlet, where its clients look for it: the core's context, then "ws" (the
    // directive CICoreWS of spring-config/ci-ws-client-config.xml; the common services' ma.webservices.servlet)
    Tomcat.addServlet(context, "CIServlet", new CIServlet()).setLoadOnStartup(2);
    context.addServletMappingDecoded("/ws", "CIServlet");
    Tomcat.addServlet(context, "signin", new SigninServlet());
    context.addServletMappingDecoded("/signin", "signin");
    Tomcat.addServlet(context, "callback", new CallbackServlet());
    context.addServletMappingDecoded("/callback", "callback");
    AnnotationConfigWebApplicationContext admin = new AnnotationConfigWebApplicationContext();
    admin.register(CcsWebHost.RestConfiguration.class, LASRAdministratorService.class);
    Tomcat.addServlet(context, "admin", new DispatcherServlet(admin)).setLoadOnStartup(1);
    context.addServletMappingDecoded("/admin/*", "admin");
    // the query transfer web service: its endpoint (found by its endpoint annotation), whose methods take and
    // answer its messages as JAXB binds them, and its fault resolver
    GenericWebApplicationContext ws = new GenericWebApplicationContext();
    QueryTransferServiceEndpoint endpoint = new QueryTransferServiceEndpoint();
    endpoint.setQueryTransferService(new QueryTransferServiceImpl());
    ws.getBeanFactory().registerSingleton("queryTransferServiceEndpoint", endpoint);
    Jaxb2Marshaller marshaller = new Jaxb2Marshaller();
    marshaller.setClassesToBeBound(FetchPromptInput.class, ValidatePromptResponseInput.class, ConsumePromptResponseInput.class,
        EchoStringInput.class, NegotiateProtocolInput.class, InteractionCompleteInput.class, ReturnVars.class, EchoStringOutput.class,
        NegotiateProtocolOutputType.class, ExceptionWithMessage.class);
    ws.getBeanFactory().registerSingleton("endpointAdapter", new GenericMarshallingMethodEndpointAdapter(marshaller));
    ReportExceptionResolver faults = new ReportExceptionResolver();
    faults.setMarshaller(marshaller);
    ws.getBeanFactory().registerSingleton("reportExceptionResolver", faults);
    Tomcat.addServlet(context, "queryTransfer", new MessageDispatcherServlet(ws)).setLoadOnStartup(1);
    context.addServletMappingDecoded("/services/QueryTransferService", "queryTransfer");
    // the marketing integration web service: 040's endpoint handing each message to the core's service
    GenericWebApplicationContext mi = new GenericWebApplicationContext();
    CIMarketingIntegrationServiceSoapEndpoint miEndpoint = new CIMarketingIntegrationServiceSoapEndpoint();
    miEndpoint.setCIMarketingIntegrationServiceSoap(new MarketingIntegrationService());
    mi.getBeanFactory().registerSingleton("marketingIntegrationServiceEndpoint", miEndpoint);
    Jaxb2Marshaller miMarshaller = new Jaxb2Marshaller();
    miMarshaller.setContextPath("com.ralnoro.analytics.crm.webservices.integration.client.domain");
    mi.getBeanFactory().registerSingleton("endpointAdapter", new GenericMarshallingMethodEndpointAdapter(miMarshaller));
    mi.getBeanFactory().registerSingleton("exceptionResolver", new SimpleSoapExceptionResolver());
    // its WS-Security sign-in: 004's interceptor checks the request's UsernameToken, whose user and password its
    // callback handler keeps for the service's sign-in on this thread
    MAWss4jSecurityInterceptor miSecurity = new MAWss4jSecurityInterceptor();
    miSecurity.setValidationActions("UsernameToken");
    miSecurity.setValidationCallbackHandler(new MAWss4jValidationSecurityCallbackHandler());
    mi.getBeanFactory().registerSingleton("wsSecurityInterceptor", new DelegatingSmartSoapEndpointInterceptor(miSecurity));
    // the service's client context, which Spring hands the service's DummyBean (its sign-on takes the context's
    // sign-on client and the core's remote services): the CI services' client of spring-config/ci-services-bootstrap-client-2.xml
    new XmlBeanDefinitionReader(mi).loadBeanDefinitions("classpath:spring-config/ci-services-bootstrap-client-2.xml");
    AnnotationConfigUtils.registerAnnotationConfigProcessors(mi);
    mi.registerBean("dummyBean", DummyBean.class);
    Tomcat.addServlet(context, "marketingIntegration", new MessageDispatcherServlet(mi)).setLoadOnStartup(1);
    context.addServletMappingDecoded("/services/CIMarketingIntegrationService", "marketingIntegration");
    Tomcat.addServlet(context, "oauth", new SignInServiceStandIn());
    context.addServletMappingDecoded("/oauth/*", "oauth");
    Tomcat.addServlet(context, "CrossDomainProxyServlet", new CrossDomainProxyStandIn());
    context.addServletMappingDecoded("/messagebroker/http/*", "CrossDomainProxyServlet");
    FilterDef proxyFilter = new FilterDef();
    proxyFilter.setFilterName("FlexCrossDomainProxyValidationFilter");
    proxyFilter.setFilter(new FlexCrossDomainProxyValidationFilter());
    context.addFilterDef(proxyFilter);
    FilterMap proxyMap = new FilterMap();
    proxyMap.setFilterName("FlexCrossDomainProxyValidationFilter");
    proxyMap.addServletName("CrossDomainProxyServlet");
    proxyMap.setDispatcher("REQUEST");
    proxyMap.setDispatcher("FORWARD");
    context.addFilterMap(proxyMap);
    Tomcat.addServlet(context, "default", new DefaultServlet());
    context.addServletMappingDecoded("/", "default");

    // twitter4j's own settings, pointed at the sign-in stand-in unless given
    String base = "http://127.0.0.1:" + port + "/oauth/";
    setDefault("twitter4j.oauth.requestTokenURL", base + "request_token");
    setDefault("twitter4j.oauth.authorizationURL", base + "authorize");
    setDefault("twitter4j.oauth.accessTokenURL", base + "access_token");
    setDefault("twitter4j.oauth.authenticationURL", base + "authenticate");
    // the hosts that may refer to this one (RefererWhiteListFilter's own setting): this machine unless given
    setDefault("sas.hosts.whitelist", "127.0.0.1,localhost");
  }

  private static com.ralnoro.analytics.crm.security.ejb.PerUserSessionSIDProvider sidProvider;

  /** The core's per-user session SID provider: one a process (its constructor refuses a second). */
  private static synchronized com.ralnoro.analytics.crm.security.ejb.PerUserSessionSIDProvider sidProvider()
  {
    if (sidProvider == null)
    {
      sidProvider = new com.ralnoro.analytics.crm.security.ejb.PerUserSessionSIDProvider();
    }
    return sidProvider;
  }

  /** The settings this host gave itself, taken back when it stops (the next host points them at its own port). */
  private static final java.util.List<String> defaultsSet = new java.util.ArrayList<String>();

  private static void setDefault(String name, String value)
  {
    if (System.getProperty(name) == null)
    {
      System.setProperty(name, value);
      defaultsSet.add(name);
    }
  }

  /** A session bean as the HTTP invoker service NAME at /remoting/NAME (the exporter is the root context's bean NAME). */
  private static void export(Context context, GenericWebApplicationContext spring, String name, Object bean, Class<?> businessInterface)
  {
    export(context, spring, "/remoting/", name, bean, businessInterface);
  }

  /** A service as the HTTP invoker service NAME at PATH + NAME. */
  private static void export(Context context, GenericWebApplicationContext spring, String path, String name, Object bean, Class<?> businessInterface)
  {
    HttpInvokerServiceExporter exporter = new HttpInvokerServiceExporter();
    exporter.setService(bean);
    exporter.setServiceInterface(businessInterface);
    exporter.setRemoteInvocationExecutor(new SignedOnCallExecutor());
    exporter.afterPropertiesSet();
    spring.getBeanFactory().registerSingleton(name, exporter);
    Tomcat.addServlet(context, name, new HttpRequestHandlerServlet());
    context.addServletMappingDecoded(path + name, name);
  }

  private static void addFilter(Context context, String name, javax.servlet.Filter filter, String pattern, String... params)
  {
    FilterDef def = new FilterDef();
    def.setFilterName(name);
    def.setFilter(filter);
    for (int i = 0; i + 1 < params.length; i += 2)
    {
      def.addInitParameter(params[i], params[i + 1]);
    }
    context.addFilterDef(def);
    FilterMap map = new FilterMap();
    map.setFilterName(name);
    map.addURLPatternDecoded(pattern);
    context.addFilterMap(map);
  }

  /**
   * each call runs as its caller (the server side of the processors of the clients' ci-http-config.xml): the
   * Java client's type (020's ServerRemoteInvocationClientIDProcessor) and the signed-on user's security context;
   * the security manager's getMAUser answers the caller's session of the core.
   */
  static class SignedOnCallExecutor extends org.springframework.remoting.support.DefaultRemoteInvocationExecutor
  {
    private final com.ralnoro.svcs.remoting.RemoteInvocationProcessor[] processors = {
        new com.ralnoro.ci.services.common.spring.ServerRemoteInvocationClientIDProcessor(),
        new com.ralnoro.svcs.remoting.security.ServerRemoteInvocationSecurityProcessor() };

    @Override
    public Object invoke(org.springframework.remoting.support.RemoteInvocation invocation, Object target)
        throws NoSuchMethodException, IllegalAccessException, java.lang.reflect.InvocationTargetException
    {
      for (com.ralnoro.svcs.remoting.RemoteInvocationProcessor processor : processors)
      {
        processor.process(invocation);
      }
      try
      {
        if (target instanceof SecurityManagerInterface && "getMAUser".equals(invocation.getMethodName())
            && com.ralnoro.svcs.authentication.client.SecurityContextHolder.getSecurityContext() != null)
        {
          // the caller's session of the core, started (when it has none) as each of the core's proxies starts it
          new com.ralnoro.analytics.crm.security.ejb.SecurityProxyImpl().getMAUser();
        }
        return super.invoke(invocation, target);
      }
      finally
      {
        for (com.ralnoro.svcs.remoting.RemoteInvocationProcessor processor : processors)
        {
          processor.finish(invocation);
        }
      }
    }
  }

  /** The plain stand-in of the Flex proxy servlet: relays a GET to the destination (destUrl, encoded). */
  static class CrossDomainProxyStandIn extends HttpServlet
  {
    private static final long serialVersionUID = 1L;

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException
    {
      java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(SasPasswordString.decode(req.getParameter("destUrl"))).openConnection();
      resp.setStatus(c.getResponseCode());
      resp.setContentType(c.getContentType());
      try (java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream())
      {
        if (in != null)
        {
          org.apache.commons.io.IOUtils.copy(in, resp.getOutputStream());
        }
      }
    }
  }

  /** The plain stand-in of the Twitter sign-in service: a request token, then the user declines. */
  static class SignInServiceStandIn extends HttpServlet
  {
    private static final long serialVersionUID = 1L;

    @Override
    protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException
    {
      String path = req.getPathInfo();
      if ("/request_token".equals(path))
      {
        resp.setContentType("text/plain");
        resp.getWriter().print("oauth_token=" + UUID.randomUUID() + "&oauth_token_secret=" + UUID.randomUUID()
            + "&oauth_callback_confirmed=true");
      }
      else if ("/authorize".equals(path) || "/authenticate".equals(path))
      {
        // no user signs in here: back to the callback as the provider does on "cancel"
        resp.sendRedirect(req.getContextPath() + "/callback?denied=" + req.getParameter("oauth_token"));
      }
      else
      {
        resp.sendError(HttpServletResponse.SC_NOT_FOUND);
      }
    }
  }

  /** The JMS broker of this JVM (ActiveMQ) that carries the core's task request queue. */
  public String getBrokerUrl()
  {
    return "vm://crm-core-" + port + "?broker.persistent=false&broker.useJmx=false";
  }

  public void start() throws LifecycleException
  {
    server.start();
    // the task executor (018's message-driven bean) listens on the core's task request queue, as its container
    // delivered the queue's messages to it
    try
    {
      org.apache.activemq.ActiveMQConnectionFactory factory = new org.apache.activemq.ActiveMQConnectionFactory(getBrokerUrl());
      factory.setTrustedPackages(java.util.Arrays.asList("com.ralnoro", "java.lang", "java.util"));
      taskQueue = factory.createConnection();
      javax.jms.Session session = taskQueue.createSession(false, javax.jms.Session.AUTO_ACKNOWLEDGE);
      TaskExecutorBean taskExecutor = new TaskExecutorBean();
      taskExecutor.ejbCreate();
      session.createConsumer(session.createQueue(TaskConst.QUEUE_TASK_REQUEST)).setMessageListener(taskExecutor);
      taskQueue.start();
    }
    catch (javax.jms.JMSException e)
    {
      throw new LifecycleException(e);
    }
  }

  public void stop() throws LifecycleException
  {
    try
    {
      if (taskQueue != null) taskQueue.close();
    }
    catch (javax.jms.JMSException e)
    {
      throw new LifecycleException(e);
    }
    server.stop();
    server.destroy();
    for (String name : defaultsSet)
    {
      System.clearProperty(name);
    }
    defaultsSet.clear();
  }

  public int getPort()
  {
    return port;
  }

  public SASPreferences getPreferences()
  {
    return preferences;
  }

  /** Starts the host: the port (default 8096) and the views folder may be given. */
  public static void main(String[] args) throws Exception
  {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8096;
    File webapp = new File(args.length > 1 ? args[1] : "020_ralnoro/src/main/webapp");
    CrmCoreWebHost host = new CrmCoreWebHost(port, webapp);
    host.start();
    System.out.println("CRM core web framework on http://127.0.0.1:" + host.getPort() + "/ (welcome.jsp, signin, callback)");
    host.server.getServer().await();
  }
}
