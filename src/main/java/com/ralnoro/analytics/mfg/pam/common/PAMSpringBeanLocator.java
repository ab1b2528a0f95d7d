/*
 * Static getters that each fetch one named bean from the Spring application context held by
 * AppSpringContext and cast it to the type the caller expects. The class keeps no state, and every
 * call repeats the lookup, so AppSpringContext must already hold a context before any getter runs.
 * A bean name missing from the context fails at call time with Spring's
 * NoSuchBeanDefinitionException, and a bean of another type fails with a ClassCastException.
 * Whether the same instance comes back on each call is decided by the bean's scope in the Spring
 * configuration, not here.
 */
package com.ralnoro.analytics.mfg.pam.common;

import com.ralnoro.analytics.mfg.pam.common.cache.CacheHolder;
import com.ralnoro.analytics.mfg.pam.common.command.CommandQueueManager;
import com.ralnoro.analytics.mfg.pam.common.housekeep.HousekeepingManager;
import com.ralnoro.analytics.mfg.pam.common.sasexec.RunJesJobAsImpersonatedUser;
import com.ralnoro.analytics.mfg.pam.common.typeahead.TypeAheadMatcher;
import com.ralnoro.analytics.riskhp.mid.utils.AppSpringContext;
import com.ralnoro.analytics.mfg.pam.common.util.ConfigProvider;
import com.ralnoro.analytics.mfg.pam.common.util.PlatformServicesAndPropertiesReferent;
import com.ralnoro.analytics.mfg.pam.common.util.user.UserAttributesManager;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.DataSelectionDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.APACommandLogDAO;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.PamUserAttributeDAO;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.ReportingProjectDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringFitCriteriaDAO;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringModelsDAO;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringProjectDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringProjectModelScoreInfoDAO;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringRulesDAO;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.TagExplorerDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.dao.messaging.PAMActionScriptMessagingDAO;
import com.ralnoro.analytics.mfg.pam.martmeta.PAMTableMetadataManager;
import com.ralnoro.analytics.mfg.pam.services.AdminService;
import com.ralnoro.analytics.mfg.pam.services.command.ReportingProject.ReportingProjectDefinitionHelper;
import com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring.StabilityMonitoringProjectDefinitionHelper;
import com.ralnoro.mfg.commons.client.admin.tablemeta.TableMetaService;
import com.ralnoro.svcs.authentication.helper.SpringSecurityContextFactory;
import com.ralnoro.svcs.events.client.senders.LocalEventSender;

import flex.messaging.MessageBroker;

import org.springframework.flex.messaging.MessageTemplate;

/**
 * This class provides simple getters for various beans managed by the Spring
 * Container.
 */
public class PAMSpringBeanLocator {

	/**
	 * Get Platform services bean
	 * 
	 * @return PlatformServicesAndPropertiesReferent
	 */
	public static PlatformServicesAndPropertiesReferent getPlatformServicesBean() {
		// Looks up "beanPFSProperties", the same bean name BatchUtil.initialize reads from the
		// context it is given.
		return (PlatformServicesAndPropertiesReferent) AppSpringContext.getApplicationContext().getBean(
				"beanPFSProperties");
	}

	/**
	 * Get Messaging DAO
	 * 
	 * @return PAMActionScriptMessagingDAO
	 */
	public static PAMActionScriptMessagingDAO getMessagingDAO() {
		// The bean name string must match the configured name exactly; renaming the bean in the
		// configuration breaks this getter only when it is called.
		return (PAMActionScriptMessagingDAO) AppSpringContext.getApplicationContext().getBean("messagingDAO");
	}

	/**
	 * Get Message Broker
	 * 
	 * @return MessageBroker
	 */
	public static MessageBroker getMessagingBroker() {
		// The lookup uses the name "_messageBroker" exactly as written, leading underscore
		// included.
		return (MessageBroker) AppSpringContext.getApplicationContext().getBean("_messageBroker");
	}

	/**
	 * Get Action script Messaging Template
	 * 
	 * @return MessageTemplate
	 */
	public static MessageTemplate getActionScriptMessagingTemplate() {
		// Returns the bean registered as "actionScriptMessageTemplate", typed as Spring Flex's
		// MessageTemplate.
		return (MessageTemplate) AppSpringContext.getApplicationContext().getBean("actionScriptMessageTemplate");
	}

	/**
	 * Get Cache Holder
	 * 
	 * @return CacheHolder
	 */
	public static CacheHolder getCacheHolder() {
		return (CacheHolder) AppSpringContext.getApplicationContext().getBean("cacheHolder");
	}

	/**
	 * Get DataSelectionDefinitionDAO
	 * 
	 * @return DataSelectionDefinitionDAO
	 */
	public static DataSelectionDefinitionDAO getDataSelectionDefinitionDAO() {
		// The returned DAO is the one PAMDataSelectionActionControllerAspect uses to read a data
		// selection's job status before a filter-set change.
		return (DataSelectionDefinitionDAO) AppSpringContext.getApplicationContext().getBean(
				"dataSelectionDefinitionDAO");
	}

	/**
	 * Get TagExplorerDefinitionDAO
	 * 
	 * @return TagExplorerDefinitionDAO
	 */
	public static TagExplorerDefinitionDAO getTagExplorerDefinitionDAO() {
		return (TagExplorerDefinitionDAO) AppSpringContext.getApplicationContext().getBean("tagExplorerDefinitionDAO");
	}

	/**
	 * Get pamUserAttributeDAO
	 * 
	 * @return PamUserAttributeDAO
	 */
	public static PamUserAttributeDAO getPamUserAttributeDAO() {
		return (PamUserAttributeDAO) AppSpringContext.getApplicationContext().getBean("pamUserAttributeDAO");
	}

	/**
	 * Get APACommandLogDAO
	 * 
	 * @return APACommandLogDAO
	 */
	public static APACommandLogDAO getAPACommandLogDAO() {
		// The method name uses the upper-case "APA" while the bean name starts with lower-case
		// "apaCommandLogDAO"; both must be kept as they are.
		return (APACommandLogDAO) AppSpringContext.getApplicationContext().getBean("apaCommandLogDAO");
	}

	/**
	 * Get ConfigProvider
	 * 
	 * @return ConfigProvider
	 */
	public static ConfigProvider getConfigProvider() {
		return (ConfigProvider) AppSpringContext.getApplicationContext().getBean("configProvider");
	}

	/**
	 * Get AdminService
	 * 
	 * @return AdminService
	 */
	public static AdminService getRuntimePropertyService() {
		// The getter's name differs from its bean: it returns whatever is registered as
		// "adminServiceBean", cast to AdminService.
		return (AdminService) AppSpringContext.getApplicationContext().getBean("adminServiceBean");
	}

	/**
	 * Get UserAttributesManager
	 * 
	 * @return UserAttributesManager
	 */
	public static UserAttributesManager getUserAttributesManager() {
		return (UserAttributesManager) AppSpringContext.getApplicationContext().getBean("userAttributesManager");
	}

	/**
	 * Get CommandQueueManager
	 * 
	 * @return CommandQueueManager
	 */
	public static CommandQueueManager getCommandQueueManager() {
		return (CommandQueueManager) AppSpringContext.getApplicationContext().getBean("commandQueueManager");
	}

	/**
	 * Get HousekeepingManager
	 * 
	 * @return HousekeepingManager
	 */
	public static HousekeepingManager getHousekeepingManager() {
		return (HousekeepingManager) AppSpringContext.getApplicationContext().getBean("housekeepingManager");
	}

	/**
	 * Get TableMetadataManager
	 * 
	 * @return PAMTableMetadataManager
	 */
	public static PAMTableMetadataManager getTableMetadataManager() {
		// The bean is looked up as "tableMetadataManager" and cast to PAMTableMetadataManager.
		return (PAMTableMetadataManager) AppSpringContext.getApplicationContext().getBean("tableMetadataManager");
	}

	/**
	 * Get TypeAheadMatcher
	 * 
	 * @return TypeAheadMatcher
	 */
	public static TypeAheadMatcher getTypeAheadMatcher() {
		return (TypeAheadMatcher) AppSpringContext.getApplicationContext().getBean("typeAheadMatcher");
	}

	/**
	 * Get TableMetaService
	 * 
	 * @return TableMetaService
	 */
	public static TableMetaService getTableMetaService() {
		// The bean "tableMetaService" is cast to TableMetaService, a different bean from the one
		// returned by getTableMetadataManager.
		return (TableMetaService) AppSpringContext.getApplicationContext().getBean("tableMetaService");
	}

	/**
	 * Get reportingProjectDefinitionDAO
	 * 
	 * @return ReportingProjectDefinitionDAO
	 */
	public static ReportingProjectDefinitionDAO getReportingProjectDefinitionDAO() {
		return (ReportingProjectDefinitionDAO) AppSpringContext.getApplicationContext().getBean(
				"reportingProjectDefinitionDAO");
	}

	/**
	 * Returns the bean "reportingProjectDefinitionHelper" cast to
	 * ReportingProjectDefinitionHelper.
	 */
	public static ReportingProjectDefinitionHelper getReportingProjectDefinitionHelper() {
		return (ReportingProjectDefinitionHelper) AppSpringContext.getApplicationContext().getBean(
				"reportingProjectDefinitionHelper");
	}

	/**
	 * Returns the bean "stabilityMonitoringProjectDefinitionDAO" cast to
	 * StabilityMonitoringProjectDefinitionDAO.
	 */
	public static StabilityMonitoringProjectDefinitionDAO getStabilityMonitoringProjectDefinitionDAO() {
		return (StabilityMonitoringProjectDefinitionDAO) AppSpringContext.getApplicationContext().getBean(
				"stabilityMonitoringProjectDefinitionDAO");

	}

	/**
	 * The getter name is singular ("Model") but it looks up the plural bean name
	 * "stabilityMonitoringModelsDAO" and casts to StabilityMonitoringModelsDAO.
	 */
	public static StabilityMonitoringModelsDAO getStabilityMonitoringModelDAO() {
		return (StabilityMonitoringModelsDAO) AppSpringContext.getApplicationContext().getBean(
				"stabilityMonitoringModelsDAO");

	}

	/**
	 * Returns the bean "stabilityMonitoringProjectDefinitionHelper" cast to
	 * StabilityMonitoringProjectDefinitionHelper.
	 */
	public static StabilityMonitoringProjectDefinitionHelper getStabilityMonitoringProjectDefinitionHelper() {
		return (StabilityMonitoringProjectDefinitionHelper) AppSpringContext.getApplicationContext().getBean(
				"stabilityMonitoringProjectDefinitionHelper");
	}

	public static StabilityMonitoringFitCriteriaDAO getStabilityMonitoringFitCriteriaDAO() {
		return (StabilityMonitoringFitCriteriaDAO) AppSpringContext.getApplicationContext().getBean(
				"stabilityMonitoringFitCriteriaDAO");
	}

	/**
	 * Returns the bean "stabilityMonitoringProjectModelScoreInfoDAO" cast to the matching DAO
	 * type.
	 */
	public static StabilityMonitoringProjectModelScoreInfoDAO getStabilityMonitoringProjectModelScoreInfoDAO() {
		return (StabilityMonitoringProjectModelScoreInfoDAO) AppSpringContext.getApplicationContext().getBean(
				"stabilityMonitoringProjectModelScoreInfoDAO");
	}

	public static StabilityMonitoringRulesDAO getStabilityMonitoringRulesDAO() {
		return (StabilityMonitoringRulesDAO) AppSpringContext.getApplicationContext().getBean(
				"stabilityMonitoringRulesDAO");
	}

	/**
	 * Returns the bean "springSecurityContextFactory" cast to SpringSecurityContextFactory.
	 */
	public static SpringSecurityContextFactory getSecurityContextFactory() {
		return (SpringSecurityContextFactory) AppSpringContext.getApplicationContext().getBean(
				"springSecurityContextFactory");
	}

	/**
	 * Returns the bean "localEventSender" cast to LocalEventSender.
	 */
	public static LocalEventSender getLocalEventSender() {
		return (LocalEventSender) AppSpringContext.getApplicationContext().getBean("localEventSender");
	}

	/**
	 * The getter and bean name say "SecuredUser" while the cast type is
	 * RunJesJobAsImpersonatedUser; the bean "runJesJobAsSecuredUser" must be of that type or the
	 * cast fails.
	 */
	public static RunJesJobAsImpersonatedUser getRunJesJobAsSecuredUser() {
		return (RunJesJobAsImpersonatedUser) AppSpringContext.getApplicationContext().getBean(
				"runJesJobAsSecuredUser");

	}

}
