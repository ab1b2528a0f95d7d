package com.ralnoro.analytics.crm.spring;

import com.ralnoro.analytics.crm.bctx.ejb.BusinessContextBean;
import com.ralnoro.analytics.crm.bctx.ejb.BusinessContextCachingBean;
import com.ralnoro.analytics.crm.client.BusinessInterfaceFactory;
import com.ralnoro.analytics.crm.cm.CIFieldInfoTag;
import com.ralnoro.analytics.crm.cm.CITreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.InboundAssets;
import com.ralnoro.analytics.crm.cm.ReportExportManager;
import com.ralnoro.analytics.crm.cm.ejb.CampaignGroupServiceBean;
import com.ralnoro.analytics.crm.cm.ejb.CampaignManagerBean;
import com.ralnoro.analytics.crm.cm.ejb.FieldInfoGroupBean;
import com.ralnoro.analytics.crm.cm.ejb.TreatmentBean;
import com.ralnoro.analytics.crm.custdata.CalculatedItemManager;
import com.ralnoro.analytics.crm.custdata.datapattern.MAInformationMapXMLCache;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.custdata.ejb.MetadataManagerBean;
import com.ralnoro.analytics.crm.diagnostics.ejb.DiagnosticsBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.execute.ejb.ExecutionManagerBean;
import com.ralnoro.analytics.crm.export.ejb.ExportManagerBean;
import com.ralnoro.analytics.crm.flow.ejb.FlowBean;
import com.ralnoro.analytics.crm.flow.ejb.FlowManagerBean;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesAssetProvider;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesUtilityProvider;
import com.ralnoro.analytics.crm.ma.ServicesUserProvider;
import com.ralnoro.analytics.crm.ma.ejb.EnvironmentBean;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.ma.launcher.wrapper.CoreLauncher;
import com.ralnoro.analytics.crm.notification.client.MAAlertsInterface;
import com.ralnoro.analytics.crm.notification.ejb.NotificationBean;
import com.ralnoro.analytics.crm.prefs.ejb.UserPreferencesBean;
import com.ralnoro.analytics.crm.relationship.CIRelationshipInterface;
import com.ralnoro.analytics.crm.report.ejb.MAReportManagerBean;
import com.ralnoro.analytics.crm.schedule.ejb.SchedulerBean;
import com.ralnoro.analytics.crm.security.InternalSecurityService;
import com.ralnoro.analytics.crm.security.SecurityExecutorService;
import com.ralnoro.analytics.crm.security.client.SIDProvider;
import com.ralnoro.analytics.crm.security.ejb.SecurityManagerBean;
import com.ralnoro.analytics.crm.task.ejb.ManagedThreadPoolExecutor;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerBean;
import com.ralnoro.analytics.crm.task.event.MonitorEventManager;
import com.ralnoro.ci.services.common.attachment.AttachmentInterface;
import com.ralnoro.analytics.crm.security.client.AuthenticationHelper;
import com.ralnoro.ci.services.common.cache.CISharedCache;
import com.ralnoro.ci.services.common.coordinator.CoordinationService;
import com.ralnoro.ci.services.common.plugins.bridge.MOMABridgeServiceInterface;
import com.ralnoro.ci.services.common.synchronization.CISynchronizationService;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.comments.client.CommentAdminServiceInterface;
import com.ralnoro.svcs.comments.client.CommentServiceInterface;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.directives.client.DirectiveServiceInterface;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.security.web.context.SecurityContextRepository;

/**
 * Holds Spring-injected services in static fields. Spring calls the instance setters, but every
 * setter writes a static field, so all instances share one set of references. Static getters can
 * reach them from code that holds no bean. A later call to any setter replaces the reference for
 * every caller.
 */
public class WebAppContext implements ApplicationContextAware {
	
	/*
	 * spring bean application context
	 */
	public static ApplicationContext context;

	/*
	 * Session beans
	 */
	public static BusinessContextBean businessContextBean;
	public static BusinessContextCachingBean businessContextCachingBean;
	public static CalculatedItemManager calculatedItemManager;
	public static CampaignGroupServiceBean campaignGroupServiceBean;
	public static CampaignManagerBean campaignManagerBean;
	public static CIFieldInfoTag ciFieldInfoTag;
	public static CITreatmentCampaignSet ciTreatmentCampaignSet;
	public static DataPatternManagerBean dataPatternManagerBean;
	public static DiagnosticsBean diagnosticsBean;
	public static ExecutionManagerBean executionManagerBean;
	public static ExportManagerBean exportManagerBean;
	public static FieldInfoGroupBean fieldInfoGroupBean;
	public static FlowBean flowBean;
	public static FlowManagerBean flowManagerBean;
	public static MAConfigBean mAConfigBean;
	public static MAReportManagerBean mAReportManagerBean;
	public static MetadataManagerBean metadataManagerBean;
	public static NotificationBean notificationBean;
	public static SchedulerBean schedulerBean;
	public static SecurityManagerBean securityManagerBean;
	public static TaskManagerBean taskManagerBean;
	public static TreatmentBean treatmentBean;
	public static UserPreferencesBean userPreferencesBean;

	public static Properties environmentProperties;

	public static UserContextInterface securedLocalUser;

	public static ConfigurationServiceInterface configurationService;
	public static DirectiveServiceInterface directiveService;
	public static ServiceRegistryInterface serviceRegistry;

	public static ReportExportManager reportExport;

	public static InboundAssets inboundAssets;

	public static CommentAdminServiceInterface commentAdminService;
	public static CommentServiceInterface commentService;

	public static AttachmentInterface attachmentService;

	public static MonitorEventManager monitorEventManager;

	public static EnvironmentBean environmentBean;

	/**
	 * Volatile, so a provider stored by one thread is visible to readers on other threads without
	 * further locking. Its setter rejects null, so once set this field can only be replaced by
	 * another provider.
	 */
	public static volatile SIDProvider executionSIDProvider;

	/**
	 * Its setter also rejects null, so once set this field can only be replaced by another
	 * provider.
	 */
	public static SIDProvider userSessionSIDProvider;

	public static SecurityExecutorService securityExecutorService;

	public static Executor asynchronousExecutor;

	public static ManagedThreadPoolExecutor boundedJMSExecutor;

	/**
	 * The setter also installs this adapter on ApplicationException, so setting it here changes
	 * cause handling for every ApplicationException.
	 */
	public static ApplicationException.CauseAdapter applicationExceptionAdapter;

	public static MAAlertsInterface mAAlertsBean;

	public static MOMABridgeServiceInterface momaBridgeService;

	/**
	 * Stored by reference, so every caller of getGeneratedFlowCache works on the same map instance
	 * that Spring supplied.
	 */
	public static Map<String, FlowDefinition> generatedFlowCache;

	public static CoreLauncher launcher;

	public static InternalSecurityService internalSecurityService;

	public static DecisionServicesAssetProvider decisionServicesAssetProvider;

	public static AuthenticationHelper authenticationHelper;
	
	public static List<SecurityContextRepository> securityContextRepositories;

	public static ServicesUserProvider servicesUserProvider;

	public static MAInformationMapXMLCache informationMapXMLCache;

	public static CISharedCache coreDistributedCache;

	public static CISharedCache distributedSessionCache;

	public static CISharedCache distributedLockStateCache;

	public static CoordinationService serviceCoordinator;

	public static CISharedCache seedListSessionCache;

	public static CISharedCache calcItemSessionCache;

	public static CISharedCache verifiedDirectoryCache;

	public static CISharedCache verifiedLibraryCache;

	public static CISharedCache verifiedTableCache;

	public static CISharedCache metadataGenerationActiveCache;

	public static CISharedCache aggregateObjectCache;

	public static CISynchronizationService maSynchronizationService;

	/**
	 * Volatile, so threads polling isInitialized see the write made at the end of validate.
	 * Reflection returns this primitive as a boxed Boolean, so the null scan in validate always
	 * passes over it. Only validate sets it to true.
	 */
	public static volatile boolean initialized = false;

	public static CISharedCache responseSKMigrationCache;

	public static DecisionServicesUtilityProvider decisionServicesUtilityProvider;

	public static CIRelationshipInterface relationshipService;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		// Spring calls this because the class implements ApplicationContextAware. Storing the
		// context statically lets getContext work from code that is not itself a bean.
		WebAppContext.context = applicationContext;
	}

	/**
	 * @return the context
	 */
	public static ApplicationContext getContext() {
		return context;
	}

	/**
	 * @param context
	 *            the context to set
	 */
	public void setContext(ApplicationContext context) {
		WebAppContext.context = context;
	}

	/**
	 * @return the businessContextBean
	 */
	public static BusinessContextBean getBusinessContextBean() {
		return businessContextBean;
	}

	/**
	 * @param businessContextBean
	 *            the businessContextBean to set
	 */
	public void setBusinessContextBean(BusinessContextBean businessContextBean) {
		WebAppContext.businessContextBean = businessContextBean;
	}

	/**
	 * @return the businessContextCachingBean
	 */
	public static BusinessContextCachingBean getBusinessContextCachingBean() {
		return businessContextCachingBean;
	}

	/**
	 * @param businessContextCachingBean
	 *            the businessContextCachingBean to set
	 */
	public void setBusinessContextCachingBean(BusinessContextCachingBean businessContextCachingBean) {
		WebAppContext.businessContextCachingBean = businessContextCachingBean;
	}

	/**
	 * @return the calculatedItemManager
	 */
	public static CalculatedItemManager getCalculatedItemManager() {
		return calculatedItemManager;
	}

	/**
	 * @param calculatedItemManager
	 *            the calculatedItemManager to set
	 */
	public void setCalculatedItemManager(CalculatedItemManager calculatedItemManager) {
		WebAppContext.calculatedItemManager = calculatedItemManager;
	}

	/**
	 * @return the campaignGroupServiceBean
	 */
	public static CampaignGroupServiceBean getCampaignGroupServiceBean() {
		return campaignGroupServiceBean;
	}

	/**
	 * @param campaignGroupServiceBean
	 *            the campaignGroupServiceBean to set
	 */
	public void setCampaignGroupServiceBean(CampaignGroupServiceBean campaignGroupServiceBean) {
		WebAppContext.campaignGroupServiceBean = campaignGroupServiceBean;
	}

	/**
	 * @return the campaignManagerBean
	 */
	public static CampaignManagerBean getCampaignManagerBean() {
		return campaignManagerBean;
	}

	/**
	 * @param campaignManagerBean
	 *            the campaignManagerBean to set
	 */
	public void setCampaignManagerBean(CampaignManagerBean campaignManagerBean) {
		WebAppContext.campaignManagerBean = campaignManagerBean;
	}

	/**
	 * @return the ciFieldInfoTag
	 */
	public static CIFieldInfoTag getCiFieldInfoTag() {
		return ciFieldInfoTag;
	}

	/**
	 * @param ciFieldInfoTag
	 *            the ciFieldInfoTag to set
	 */
	public void setCiFieldInfoTag(CIFieldInfoTag ciFieldInfoTag) {
		WebAppContext.ciFieldInfoTag = ciFieldInfoTag;
	}

	/**
	 * @return the ciTreatmentCampaignSet
	 */
	public static CITreatmentCampaignSet getCiTreatmentCampaignSet() {
		return ciTreatmentCampaignSet;
	}

	/**
	 * @param ciTreatmentCampaignSet
	 *            the ciTreatmentCampaignSet to set
	 */
	public void setCiTreatmentCampaignSet(CITreatmentCampaignSet ciTreatmentCampaignSet) {
		WebAppContext.ciTreatmentCampaignSet = ciTreatmentCampaignSet;
	}

	/**
	 * @return the dataPatternManagerBean
	 */
	public static DataPatternManagerBean getDataPatternManagerBean() {
		return dataPatternManagerBean;
	}

	/**
	 * @param dataPatternManagerBean
	 *            the dataPatternManagerBean to set
	 */
	public void setDataPatternManagerBean(DataPatternManagerBean dataPatternManagerBean) {
		WebAppContext.dataPatternManagerBean = dataPatternManagerBean;
	}

	/**
	 * @return the diagnosticsBean
	 */
	public static DiagnosticsBean getDiagnosticsBean() {
		return diagnosticsBean;
	}

	/**
	 * @param diagnosticsBean
	 *            the diagnosticsBean to set
	 */
	public void setDiagnosticsBean(DiagnosticsBean diagnosticsBean) {
		WebAppContext.diagnosticsBean = diagnosticsBean;
	}

	/**
	 * @return the executionManagerBean
	 */
	public static ExecutionManagerBean getExecutionManagerBean() {
		return executionManagerBean;
	}

	/**
	 * @param executionManagerBean
	 *            the executionManagerBean to set
	 */
	public void setExecutionManagerBean(ExecutionManagerBean executionManagerBean) {
		WebAppContext.executionManagerBean = executionManagerBean;
	}

	/**
	 * @return the exportManagerBean
	 */
	public static ExportManagerBean getExportManagerBean() {
		return exportManagerBean;
	}

	/**
	 * @param exportManagerBean
	 *            the exportManagerBean to set
	 */
	public void setExportManagerBean(ExportManagerBean exportManagerBean) {
		WebAppContext.exportManagerBean = exportManagerBean;
	}

	/**
	 * @return the fieldInfoGroupBean
	 */
	public static FieldInfoGroupBean getFieldInfoGroupBean() {
		return fieldInfoGroupBean;
	}

	/**
	 * @param fieldInfoGroupBean
	 *            the fieldInfoGroupBean to set
	 */
	public void setFieldInfoGroupBean(FieldInfoGroupBean fieldInfoGroupBean) {
		WebAppContext.fieldInfoGroupBean = fieldInfoGroupBean;
	}

	/**
	 * @return the flowBean
	 */
	public static FlowBean getFlowBean() {
		return flowBean;
	}

	/**
	 * @param flowBean
	 *            the flowBean to set
	 */
	public void setFlowBean(FlowBean flowBean) {
		WebAppContext.flowBean = flowBean;
	}

	/**
	 * @return the flowManagerBean
	 */
	public static FlowManagerBean getFlowManagerBean() {
		return flowManagerBean;
	}

	/**
	 * @param flowManagerBean
	 *            the flowManagerBean to set
	 */
	public void setFlowManagerBean(FlowManagerBean flowManagerBean) {
		WebAppContext.flowManagerBean = flowManagerBean;
	}

	/**
	 * @return the mAConfigBean
	 */
	public static MAConfigBean getMAConfigBean() {
		return mAConfigBean;
	}

	/**
	 * @param maConfigurationManagerBean
	 *            the mAConfigBean to set
	 */
	public void setMAConfigBean(MAConfigBean maConfigurationManagerBean) {
		WebAppContext.mAConfigBean = maConfigurationManagerBean;
	}

	/**
	 * @return the mAReportManagerBean
	 */
	public static MAReportManagerBean getMAReportManagerBean() {
		return mAReportManagerBean;
	}

	/**
	 * @param reportManagerBean
	 *            the MAReportManagerBean to set
	 */
	public void setMAReportManagerBean(MAReportManagerBean reportManagerBean) {
		WebAppContext.mAReportManagerBean = reportManagerBean;
	}

	/**
	 * @return the metadataManagerBean
	 */
	public static MetadataManagerBean getMetadataManagerBean() {
		return metadataManagerBean;
	}

	/**
	 * @param metadataManagerBean
	 *            the metadataManagerBean to set
	 */
	public void setMetadataManagerBean(MetadataManagerBean metadataManagerBean) {
		WebAppContext.metadataManagerBean = metadataManagerBean;
	}

	/**
	 * @return the notificationBean
	 */
	public static NotificationBean getNotificationBean() {
		return notificationBean;
	}

	/**
	 * @param notificationBean
	 *            the notificationBean to set
	 */
	public void setNotificationBean(NotificationBean notificationBean) {
		WebAppContext.notificationBean = notificationBean;
	}

	/**
	 * @return the schedulerBean
	 */
	public static SchedulerBean getSchedulerBean() {
		return schedulerBean;
	}

	/**
	 * @param schedulerBean
	 *            the schedulerBean to set
	 */
	public void setSchedulerBean(SchedulerBean schedulerBean) {
		WebAppContext.schedulerBean = schedulerBean;
	}

	/**
	 * @return the taskManagerBean
	 */
	public static TaskManagerBean getTaskManagerBean() {
		return taskManagerBean;
	}

	/**
	 * @param taskManagerBean
	 *            the taskManagerBean to set
	 */
	public void setTaskManagerBean(TaskManagerBean taskManagerBean) {
		WebAppContext.taskManagerBean = taskManagerBean;
	}

	/**
	 * @return the treatmentBean
	 */
	public static TreatmentBean getTreatmentBean() {
		return treatmentBean;
	}

	/**
	 * @param treatmentBean
	 *            the treatmentBean to set
	 */
	public void setTreatmentBean(TreatmentBean treatmentBean) {
		WebAppContext.treatmentBean = treatmentBean;
	}

	/**
	 * @return the userPreferencesBean
	 */
	public static UserPreferencesBean getUserPreferencesBean() {
		return userPreferencesBean;
	}

	/**
	 * @param userPreferencesBean
	 *            the userPreferencesBean to set
	 */
	public void setUserPreferencesBean(UserPreferencesBean userPreferencesBean) {
		WebAppContext.userPreferencesBean = userPreferencesBean;
	}

	/**
	 * @return the environmentProperties
	 */
	public static Properties getEnvironmentProperties() {
		return environmentProperties;
	}

	/**
	 * @param environmentProperties
	 *            the environmentProperties to set
	 */
	public void setEnvironmentProperties(Properties environmentProperties) {
		WebAppContext.environmentProperties = environmentProperties;
	}

	/**
	 * @return the securedLocalUser
	 */
	public static UserContextInterface getSecuredLocalUser() {
		return securedLocalUser;
	}

	/**
	 * @param securedLocalUser
	 *            the securedLocalUser to set
	 */
	public void setSecuredLocalUser(UserContextInterface securedLocalUser) {
		WebAppContext.securedLocalUser = securedLocalUser;
	}

	/**
	 * @return the configurationService
	 */
	public static ConfigurationServiceInterface getConfigurationService() {
		return configurationService;
	}

	/**
	 * @param configurationService
	 *            the configurationService to set
	 */
	public void setConfigurationService(ConfigurationServiceInterface configurationService) {
		WebAppContext.configurationService = configurationService;
	}

	/**
	 * @return the directiveService
	 */
	public static DirectiveServiceInterface getDirectiveService() {
		return directiveService;
	}

	/**
	 * @param directiveService
	 *            the directiveService to set
	 */
	public void setDirectiveService(DirectiveServiceInterface directiveService) {
		WebAppContext.directiveService = directiveService;
	}

	/**
	 * @return the serviceRegistry
	 */
	public static ServiceRegistryInterface getServiceRegistry() {
		return serviceRegistry;
	}

	/**
	 * @param serviceRegistry
	 *            the serviceRegistry to set
	 */
	public void setServiceRegistry(ServiceRegistryInterface serviceRegistry) {
		WebAppContext.serviceRegistry = serviceRegistry;
	}

	/**
	 * @return the securityManagerBean
	 */
	public static SecurityManagerBean getSecurityManagerBean() {
		return securityManagerBean;
	}

	/**
	 * @param securityManagerBean
	 *            the securityManagerBean to set
	 */
	public void setSecurityManagerBean(SecurityManagerBean securityManagerBean) {
		WebAppContext.securityManagerBean = securityManagerBean;
	}

	/*
	 * Fails if any public field is still null, then initializes the foundation
	 * services and marks the context as initialized.
	 */
	public void validate() throws Exception {
		// getFields returns every public field, and here all of them are static. Any public field
		// added to this class must therefore be wired in the bean definition, or validate fails at
		// startup. A non-static public field would make get(null) below throw
		// NullPointerException.
		Field[] properties = WebAppContext.class.getFields();
		for (int i = 0; i < properties.length; i++) {
			Object value = properties[i].get(null);
			if (null == value) {
				// The first null field aborts with its name, and the rest are not checked, so each
				// run reports only one missing property. getFields gives no fixed order, so which
				// one is reported can vary. The name is the field name, which can differ from the
				// setter's property name, e.g. metadataGenerationActiveCache is set through
				// setMetaGenActiveCache.
				throw new RuntimeException("property " + properties[i].getName() + " has not been set");
			}
		}
		// This runs only after every field has been found non-null, so the calls below can rely on
		// all references being present.
		BusinessInterfaceFactory.forceContextExists(true);
		// If this throws, initialized stays false and the exception propagates to the caller of
		// validate.
		getSecurityManagerBean().initFoundationServices();
		// Set last, so isInitialized reports true only after the null scan and both initialization
		// calls have completed without an exception.
		initialized = true;
	}

	/**
	 * @return the reportExport
	 */
	public static ReportExportManager getReportExport() {
		return reportExport;
	}

	/**
	 * @param reportExport
	 *            the reportExport to set
	 */
	public void setReportExport(ReportExportManager reportExport) {
		WebAppContext.reportExport = reportExport;
	}

	/**
	 * @return the inboundAssets
	 */
	public static InboundAssets getInboundAssets() {
		return inboundAssets;
	}

	/**
	 * @param inboundAssets
	 *            the inboundAssets to set
	 */
	public void setInboundAssets(InboundAssets inboundAssets) {
		WebAppContext.inboundAssets = inboundAssets;
	}

	/**
	 * @param commentAdminService
	 *            the commentAdminService to set
	 */
	public void setCommentAdminService(CommentAdminServiceInterface commentAdminService) {
		WebAppContext.commentAdminService = commentAdminService;
	}

	/**
	 * @return the commentAdminService
	 */
	public static CommentAdminServiceInterface getCommentAdminService() {
		return commentAdminService;
	}

	/**
	 * @param commentService
	 *            the commentService to set
	 */
	public void setCommentService(CommentServiceInterface commentService) {
		WebAppContext.commentService = commentService;
	}

	/**
	 * @return the commentService
	 */
	public static CommentServiceInterface getCommentService() {
		return commentService;
	}

	/**
	 * @param attachment
	 *            the attachmentService to set
	 */
	public void setAttachmentService(AttachmentInterface attachment) {
		attachmentService = attachment;
	}

	/**
	 * @return the attachmentService
	 */
	public static AttachmentInterface getAttachmentService() {
		return attachmentService;
	}

	/**
	 * @param monitorEventManager
	 *            the monitorEventManager to set
	 */
	public void setMonitorEventManager(MonitorEventManager monitorEventManager) {
		WebAppContext.monitorEventManager = monitorEventManager;
	}

	/**
	 * @return the monitorEventManager
	 */
	public static MonitorEventManager getMonitorEventManager() {
		return monitorEventManager;
	}

	/**
	 * @param environmentBean
	 *            the environmentBean to set
	 */
	public void setEnvironmentBean(EnvironmentBean environmentBean) {
		WebAppContext.environmentBean = environmentBean;
	}

	/**
	 * @return the environmentBean
	 */
	public static EnvironmentBean getEnvironmentBean() {
		return environmentBean;
	}

	/**
	 * Sets the execution SIDProvider.
	 *
	 * @param provider
	 *            the SIDProvider which must not be null.
	 *
	 * @throws IllegalArgumentException
	 *             thrown if provider is null.
	 */
	public void setExecutionSIDProvider(final SIDProvider provider) {
		// Null is rejected up front, so once a provider is set, getExecutionSIDProvider never
		// returns null. An exception thrown from a setter during wiring makes Spring fail creation
		// of this bean.
		if (null == provider) {
			throw new IllegalArgumentException();
		}
		WebAppContext.executionSIDProvider = provider;
	}

	/**
	 * Gets the execution SIDProvider.
	 *
	 * @return the SIDProvider.
	 */
	public static SIDProvider getExecutionSIDProvider() {
		return executionSIDProvider;
	}

	/**
	 * Set the userSessionSIDProvider. Not Null.
	 * 
	 * @param provider
	 *            the provider to set
	 */
	public void setUserSessionSIDProvider(SIDProvider provider) {
		// Same rule as the execution provider: a null provider is refused with
		// IllegalArgumentException and the previous value is kept.
		if (null == provider) {
			throw new IllegalArgumentException();
		}
		WebAppContext.userSessionSIDProvider = provider;
	}

	/**
	 * @return the userSessionSIDProvider
	 */
	public static SIDProvider getUserSessionSIDProvider() {
		return userSessionSIDProvider;
	}

	/**
	 * @param service
	 *            the securityExecutorService to set
	 */
	public void setSecurityExecutorService(SecurityExecutorService service) {
		securityExecutorService = service;
	}

	/**
	 * @return the securityExecutorService
	 */
	public static SecurityExecutorService getSecurityExecutorService() {
		return securityExecutorService;
	}

	public void setAsynchronousExecutor(Executor executor) {
		asynchronousExecutor = executor;
	}

	/**
	 * @return the asynchronousExecutor
	 */
	public static Executor getAsynchronousExecutor() {
		return asynchronousExecutor;
	}

	public void setBoundedJMSExecutor(ManagedThreadPoolExecutor executor) {
		boundedJMSExecutor = executor;
	}

	/**
	 * @return the boundedJMSExecutor
	 */
	public static ManagedThreadPoolExecutor getBoundedJMSExecutor() {
		return boundedJMSExecutor;
	}

	/**
	 * @param adapter
	 *            the applicationExceptionAdapter to set
	 */
	public void setApplicationExceptionAdapter(ApplicationException.CauseAdapter adapter) {
		applicationExceptionAdapter = adapter;
		// The adapter just stored is read back through the getter and pushed into
		// ApplicationException, so the field and ApplicationException always hold the same adapter
		// after this call.
		ApplicationException.setCauseAdapter(getApplicationExceptionAdapter());
	}

	/**
	 * @return the applicationExceptionAdapter
	 */
	public static ApplicationException.CauseAdapter getApplicationExceptionAdapter() {
		return applicationExceptionAdapter;
	}

	/**
	 * @return the mAAlertsBean
	 */
	public static MAAlertsInterface getMAAlertsBean() {
		return mAAlertsBean;
	}

	/**
	 * @param alertsBean
	 *            the maAlertsBean to set
	 */
	public void setMAAlertsBean(MAAlertsInterface alertsBean) {
		mAAlertsBean = alertsBean;
	}

	/**
	 * @return the momaBridgeService
	 */
	public static MOMABridgeServiceInterface getMomaBridgeService() {
		return momaBridgeService;
	}

	/**
	 * @param momaBridgeService
	 *            the momaBridgeService to set
	 */
	public void setMomaBridgeService(MOMABridgeServiceInterface momaBridgeService) {
		WebAppContext.momaBridgeService = momaBridgeService;
	}

	/**
	 * @return the generatedFlowCache
	 */
	public static Map<String, FlowDefinition> getGeneratedFlowCache() {
		return generatedFlowCache;
	}

	/**
	 * @param generatedFlowCache
	 *            the generatedFlowCache to set
	 */
	public void setGeneratedFlowCache(Map<String, FlowDefinition> generatedFlowCache) {
		WebAppContext.generatedFlowCache = generatedFlowCache;
	}

	/**
	 * @param launcher
	 *            the launcher to set
	 */
	public void setLauncher(CoreLauncher launcher) {
		WebAppContext.launcher = launcher;
	}

	/**
	 * @return the launcher
	 */
	public static CoreLauncher getLauncher() {
		return launcher;
	}

	/**
	 * @param internalSecurityService
	 *            the internalSecurityService to set
	 */
	public void setInternalSecurityService(InternalSecurityService internalSecurityService) {
		WebAppContext.internalSecurityService = internalSecurityService;
	}

	/**
	 * @return the internalSecurityService
	 */
	public static InternalSecurityService getInternalSecurityService() {
		return internalSecurityService;
	}

	/**
	 * @param provider
	 *            the decisionServicesAssetProvider to set
	 */
	public void setDecisionServicesAssetProvider(DecisionServicesAssetProvider provider) {
		decisionServicesAssetProvider = provider;
	}

	/**
	 * @return the decisionServicesAssetProvider
	 */
	public static DecisionServicesAssetProvider getDecisionServicesAssetProvider() {
		return decisionServicesAssetProvider;
	}

	/**
	 * @param authenticationHelper
	 *            the authenticationHelper to set
	 */
	@Autowired
	public void setAuthenticationHelper(AuthenticationHelper authenticationHelper) {
		WebAppContext.authenticationHelper = authenticationHelper;
	}

	/**
	 * @return the authenticationHelper
	 */
	public static AuthenticationHelper getAuthenticationHelper() {
		return authenticationHelper;
	}

	/**
	 * @return the servicesUserProvider
	 */
	public static ServicesUserProvider getServicesUserProvider() {
		return servicesUserProvider;
	}

	/**
	 * @param servicesUserProvider
	 *            the servicesUserProvider to set
	 */
	public void setServicesUserProvider(ServicesUserProvider servicesUserProvider) {
		WebAppContext.servicesUserProvider = servicesUserProvider;
	}

	/**
	 * @return the initialized
	 */
	public static boolean isInitialized() {
		// Returns false until validate has finished successfully. Because the field is volatile, a
		// true result means every field was non-null when validate scanned it.
		return initialized;
	}

	/**
	 * @param securityContextRepositories
	 *            the securityContextRepositories to set
	 */
	@Autowired
	public void setSecurityContextRepositories(final List<SecurityContextRepository> securityContextRepositories) {
		WebAppContext.securityContextRepositories = securityContextRepositories;
	}

	/**
	 * @param coreDistributedCache
	 *            the coreDistributedCache to set
	 */
	public void setCoreDistributedCache(CISharedCache coreDistributedCache) {
		WebAppContext.coreDistributedCache = coreDistributedCache;
	}

	/**
	 * @return the coreDistributedCache
	 */
	public static CISharedCache getCoreDistributedCache() {
		return coreDistributedCache;
	}

	/**
	 * @param informationMapXMLCache
	 *            the informationMapXMLCache to set
	 */
	public void setInformationMapXMLCache(MAInformationMapXMLCache informationMapXMLCache) {
		WebAppContext.informationMapXMLCache = informationMapXMLCache;
	}

	/**
	 * @return the informationMapXMLCache
	 */
	public static MAInformationMapXMLCache getInformationMapXMLCache() {
		return informationMapXMLCache;
	}

	/**
	 * setDistributedSessionCache
	 * 
	 * @param distributedSessionCache
	 *            the distributedSessionCache to set
	 */
	public void setDistributedSessionCache(CISharedCache distributedSessionCache) {
		WebAppContext.distributedSessionCache = distributedSessionCache;
	}

	/**
	 * getDistributedSessionCache
	 * 
	 * @return the distributedSessionCache
	 */
	public static CISharedCache getDistributedSessionCache() {
		return distributedSessionCache;
	}

	/**
	 * setDistributedLockStateCache
	 * 
	 * @param distributedLockStateCache
	 *            the distributedLockStateCache to set
	 */
	public void setDistributedLockStateCache(CISharedCache distributedLockStateCache) {
		WebAppContext.distributedLockStateCache = distributedLockStateCache;
	}

	/**
	 * getDistributedLockStateCache
	 * 
	 * @return the distributedLockStateCache
	 */
	public static CISharedCache getDistributedLockStateCache() {
		return distributedLockStateCache;
	}

	/**
	 * setServiceCoordinator
	 * 
	 * @param serviceCoordinator
	 *            the serviceCoordinator to set
	 */
	public void setServiceCoordinator(CoordinationService serviceCoordinator) {
		WebAppContext.serviceCoordinator = serviceCoordinator;
	}

	/**
	 * getServiceCoordinator
	 * 
	 * @return the serviceCoordinator
	 */
	public static CoordinationService getServiceCoordinator() {
		return serviceCoordinator;
	}

	/**
	 * setSeedListSessionCache
	 * 
	 * @param seedListSessionCache
	 *            the seedListSessionCache to set
	 */
	public void setSeedListSessionCache(CISharedCache seedListSessionCache) {
		WebAppContext.seedListSessionCache = seedListSessionCache;
	}

	/**
	 * getSeedListSessionCache
	 * 
	 * @return the seedListSessionCache
	 */
	public static CISharedCache getSeedListSessionCache() {
		return seedListSessionCache;
	}

	/**
	 * setCalcItemSessionCache
	 * 
	 * @param calculatedItemSessionCache
	 *            the calcItemSessionCache to set
	 */
	public void setCalcItemSessionCache(CISharedCache calculatedItemSessionCache) {
		WebAppContext.calcItemSessionCache = calculatedItemSessionCache;
	}

	/**
	 * getCalcItemSessionCache
	 * 
	 * @return the calcItemSessionCache
	 */
	public static CISharedCache getCalcItemSessionCache() {
		return calcItemSessionCache;
	}

	/**
	 * setVerifiedDirectoryCache
	 * 
	 * @param verifiedDirectoryCache
	 *            the verifiedDirectoryCache to set
	 */
	public void setVerifiedDirectoryCache(CISharedCache verifiedDirectoryCache) {
		WebAppContext.verifiedDirectoryCache = verifiedDirectoryCache;
	}

	/**
	 * getVerifiedDirectoryCache
	 * 
	 * @return the verifiedDirectoryCache
	 */
	public static CISharedCache getVerifiedDirectoryCache() {
		return verifiedDirectoryCache;
	}

	/**
	 * setVerifiedLibraryCache
	 * 
	 * @param verifiedLibraryCache
	 *            the verifiedLibraryCache to set
	 */
	public void setVerifiedLibraryCache(CISharedCache verifiedLibraryCache) {
		WebAppContext.verifiedLibraryCache = verifiedLibraryCache;
	}

	/**
	 * getVerifiedLibraryCache
	 * 
	 * @return the verifiedLibraryCache
	 */
	public static CISharedCache getVerifiedLibraryCache() {
		return verifiedLibraryCache;
	}

	/**
	 * setVerifiedTableCache
	 * 
	 * @param verifiedTableCache
	 *            the verifiedTableCache to set
	 */
	public void setVerifiedTableCache(CISharedCache verifiedTableCache) {
		WebAppContext.verifiedTableCache = verifiedTableCache;
	}

	/**
	 * getVerifiedTableCache
	 * 
	 * @return the verifiedTableCache
	 */
	public static CISharedCache getVerifiedTableCache() {
		return verifiedTableCache;
	}

	/**
	 * setMetaGenActiveCache
	 * 
	 * @param metaGenActiveCache
	 *            the metadataGenerationActiveCache to set
	 */
	public void setMetaGenActiveCache(CISharedCache metaGenActiveCache) {
		// The bean property is metaGenActiveCache, but the field is metadataGenerationActiveCache.
		// A missing value is reported by validate under the field name.
		WebAppContext.metadataGenerationActiveCache = metaGenActiveCache;
	}

	/**
	 * getMetaGenActiveCache
	 * 
	 * @return the metadataGenerationActiveCache
	 */
	public static CISharedCache getMetaGenActiveCache() {
		return metadataGenerationActiveCache;
	}

	/**
	 * setAggregateObjectCache
	 * 
	 * @param aggregateObjectCache
	 *            the aggregateObjectCache to set
	 */
	public void setAggregateObjectCache(CISharedCache aggregateObjectCache) {
		WebAppContext.aggregateObjectCache = aggregateObjectCache;
	}

	/**
	 * getAggregateObjectCache
	 * 
	 * @return the aggregateObjectCache
	 */
	public static CISharedCache getAggregateObjectCache() {
		return aggregateObjectCache;
	}

	/**
	 * setSynchronizationService
	 * 
	 * @param maSynchronizationService
	 *            the maSynchronizationService to set
	 */
	public void setSynchronizationService(CISynchronizationService maSynchronizationService) {
		// The bean property is synchronizationService, but the field is maSynchronizationService.
		// A missing value is reported by validate under the field name.
		WebAppContext.maSynchronizationService = maSynchronizationService;
	}

	/**
	 * getSynchronizationService
	 * 
	 * @return the maSynchronizationService
	 */
	public static CISynchronizationService getSynchronizationService() {
		return maSynchronizationService;
	}

	/**
	 * setResponseSKMigrationCache
	 * 
	 * @param responseSKMigrationCache
	 *            the responseSKMigrationCache to set
	 */
	public void setResponseSKMigrationCache(CISharedCache responseSKMigrationCache) {
		WebAppContext.responseSKMigrationCache = responseSKMigrationCache;
	}

	/**
	 * getResponseSKMigrationCache
	 * 
	 * @return the responseSKMigrationCache
	 */
	public static CISharedCache getResponseSKMigrationCache() {
		return responseSKMigrationCache;
	}

	/**
	 * @return the decisionServicesUtilityProvider
	 */
	public static DecisionServicesUtilityProvider getDecisionServicesUtilityProvider() {
		return decisionServicesUtilityProvider;
	}

	/**
	 * @param assetProvider
	 *            the decisionServicesUtilityProvider to set
	 */
	public void setDecisionServicesUtilityProvider(DecisionServicesUtilityProvider assetProvider) {
		decisionServicesUtilityProvider = assetProvider;
	}

	/**
	 * getRelationshipService
	 * 
	 * @return the CIRelationshipInterface representing the relationship service
	 */
	public static CIRelationshipInterface getRelationshipService() {
		return relationshipService;
	}

	/**
	 * @param relationshipService
	 *            the relationshipService to set
	 */
	public void setRelationshipService(CIRelationshipInterface relationshipService) {
		WebAppContext.relationshipService = relationshipService;
	}

}
