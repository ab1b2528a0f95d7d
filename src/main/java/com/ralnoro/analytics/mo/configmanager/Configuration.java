package com.ralnoro.analytics.mo.configmanager;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.messages.Messages;
import com.ralnoro.analytics.mo.model.config.CIVersionDO;
import com.ralnoro.analytics.mo.model.config.ConfigurationInfo;
import com.ralnoro.analytics.mo.model.scenario.OptimizationParameterDefaultValues;
import com.ralnoro.analytics.mo.services.ISchedulerService;
import com.ralnoro.analytics.mo.services.context.ServicesContextUtil;

import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Facade over four property beans and the scheduler service. It has no constructor, so every field
 * stays null until its setter runs, and any delegating getter then throws NullPointerException.
 */
public class Configuration {

    private static final Logger log = Logger.getLogger(Configuration.class.getName());
    /** Milliseconds in a second */
    private static final long MILLISECONDS_IN_SECOND = 1000;
    /**
     * Each bean backs one group of getters. A getter fails only if its own bean was never
     * injected, so a partly wired instance still serves the other groups.
     */
    private SpringProperties springProperties;
    private SoftwareComponentProperties softwareComponentProperties;
    private OmrProperties omrProperties;
    private EnvironmentProperties environmentProperties;
    /**
     * Used only by getConfigurationInfo, where any exception from it is caught and logged rather
     * than propagated.
     */
    private ISchedulerService schedulerService;

    /**
     * @return the springProperties
     */
    public SpringProperties getSpringProperties() {
        return springProperties;
    }

    /**
     * @param springProperties the springProperties to set
     */
    public void setSpringProperties(SpringProperties springProperties) {
        this.springProperties = springProperties;
    }

    /**
     * @return the softwareComponentProperties
     */
    public SoftwareComponentProperties getSoftwareComponentProperties() {
        return softwareComponentProperties;
    }

    /**
     * @param softwareComponentProperties the softwareComponentProperties to set
     */
    public void setSoftwareComponentProperties(SoftwareComponentProperties softwareComponentProperties) {
        this.softwareComponentProperties = softwareComponentProperties;
    }

    /**
     * @return the omrProperties
     */
    public OmrProperties getOmrProperties() {
        return omrProperties;
    }

    /**
     * @param omrProperties the omrProperties to set
     */
    public void setOmrProperties(OmrProperties omrProperties) {
        this.omrProperties = omrProperties;
    }

    /**
     * @return the environmentProperties
     */
    public EnvironmentProperties getEnvironmentProperties() {
        return environmentProperties;
    }

    /**
     * @param environmentProperties the environmentProperties to set
     */
    public void setEnvironmentProperties(EnvironmentProperties environmentProperties) {
        this.environmentProperties = environmentProperties;
    }

    /**
     * @return the schedulerService
     */
    public ISchedulerService getSchedulerService() {
        return schedulerService;
    }

    /**
     * @param schedulerService the schedulerService to set
     */
    public void setSchedulerService(ISchedulerService schedulerService) {
        this.schedulerService = schedulerService;
    }

    /**
     * Get OMR repository username.
     * 
     * @return omr repository authentication username
     */
    public String getOmrRepositoryUsername() {
        // Returns the value exactly as held by omrProperties. That is an empty string if the
        // bean's setter was never called, and null only if null was set.
        return omrProperties.getUsername();
    }

    /**
     * Get OMR repository password.
     * 
     * @return omr repository authentication password
     */
    public String getOmrRepositoryPassword() {
        return omrProperties.getPassword();
    }

    /**
     * Get OMR repository name.
     * 
     * @return omr repository name
     */
    public String getOmrRepositoryName() {
        return omrProperties.getName();
    }

    /**
     * Get OMR repository host.
     * 
     * @return omr repository host
     */
    public String getOmrRepositoryHost() {
        return omrProperties.getHost();
    }

    /**
     * Get OMR repository port.
     * 
     * @return omr repository port
     */
    public String getOmrRepositoryPort() {
        return omrProperties.getPort();
    }

    /**
     * Get OMR repository id.
     * 
     * @return omr repository id
     */
    public String getOmrRepositoryId() {
        return omrProperties.getId();
    }

    /**
     * Get server admin username.
     * 
     * @return server admin username
     */
    public String getServerAdminUsername() {
        // Both admin credentials come from environmentProperties. They default to an empty string
        // there, not null.
        return environmentProperties.getServerAdminUsername();
    }

    /**
     * Get server admin password.
     * 
     * @return server admin password
     */
    public String getServerAdminPassword() {
        return environmentProperties.getServerAdminPassword();
    }

    /**
     * Boolean indicator flag that indicates if the optimizationType is Analytical Optimization.
     * 
     * @return boolean analytical optimization flag
     */
    public boolean isAnalyticalOptimization() {
        // All getters from here to the email settings read softwareComponentProperties without
        // checks or conversion.
        return softwareComponentProperties.isAnalyticalOptimization();
    }

    /**
     * Gets name of execution server on which batch jobs are submitted.
     * 
     * @return batch server connection name
     */
    public String getBatchServerName() {
        return softwareComponentProperties.getBatchServerName();
    }

    /**
     * Gets name of execution server on which java batch jobs are submitted.
     * 
     * @return java batch server connection name
     */
    public String getJavaBatchServerName() {
        return softwareComponentProperties.getJavaBatchServerName();
    }

    /**
     * Full path of the jobs deployment directory. getJobsDeploymentDirectoryName returns only its
     * name, and the two are read separately.
     */
    public String getJobsDeploymentDirectoryPath() {
        return softwareComponentProperties.getJobsDeploymentDirectoryPath();
    }

    /**
     * Gets job scheduler name.
     * 
     * @return job scheduler name
     */
    public String getJobSchedulerName() {
        return softwareComponentProperties.getJobSchedulerName();
    }

    /**
     * Returns the jobs deployment directory name.
     * 
     * @return deployed directory Name
     */
    public String getJobsDeploymentDirectoryName() {
        return softwareComponentProperties.getJobsDeploymentDirectoryName();
    }

    /**
     * Scheduled jobs have their own deployment path, read independently of
     * getJobsDeploymentDirectoryPath.
     */
    public String getScheduledJobsDeploymentDirectoryPath() {
        return softwareComponentProperties.getScheduledJobsDeploymentDirectoryPath();
    }

    /**
     * Boolean indicator flag that indicates whether the tier software components reside on a Unix machine.
     * 
     * @return boolean unix flag
     */
    public boolean isUnix() {
        return softwareComponentProperties.isUnix();
    }

    /**
     * Get Authentication Domain
     * 
     * @return Authentication Domain
     */
    public String getAuthenticationDomain() {
        return softwareComponentProperties.getAuthenticationDomain();
    }

    /**
     * A separate setting from getAuthenticationDomain. Callers pick one or the other, and neither
     * falls back to the other here.
     */
    public String getDataUserAuthenticationDomain() {
        return softwareComponentProperties.getDataUserAuthenticationDomain();
    }

    /**
     * Get Share Server Port Number
     * 
     * @return Port Number
     */
    public String getShareServerPortNumber() {
        return softwareComponentProperties.getShareServerPortNumber();
    }

    /**
     * Get the metadata directory path to the stored process input repository
     * 
     * @return stored process path
     */
    public String getStoredProcessPath() {
        return softwareComponentProperties.getStoredProcessPath();
    }

    /**
     * Get the metadata directory path where the input datastore is created
     * 
     * @return data store path
     */
    public String getDataStorePath() {
        return softwareComponentProperties.getDataStorePath();
    }

    /**
     * Get workspace server name
     * 
     * @return workspace server name
     */
    public String getWorkspaceServerName() {
        return softwareComponentProperties.getWorkspaceServerName();
    }

    /**
     * Get pooled workspace server name
     * 
     * @return pooled workspace server name
     */
    public String getPooledWorkspaceServerName() {
        return softwareComponentProperties.getPooledWorkspaceServerName();
    }

    /**
     * Get MO Users group name.
     * 
     * @return MO Users group name.
     */
    public String getMOUserGroupName() {
        return softwareComponentProperties.getMOUserGroupName();
    }

    /**
     * Get Report Consumer Users group name.
     * 
     * @return Report Consumer Users group name
     */
    public String getReportConsumerUserGroupName() {
        return softwareComponentProperties.getReportConsumerUserGroupName();
    }

    /**
     * Get the directory path under which projects have to be created.
     * 
     * @return projects root directory path
     */
    public String getProjectsRootDirectoryPath() {
        return softwareComponentProperties.getProjectsRootDirectoryPath();
    }

    /**
     * Gets optimization log file name.
     * 
     * @return optimizationLogFileName
     */
    public String getOptimizationLogFileName() {
        return softwareComponentProperties.getOptimizationLogFileName();
    }

    /**
     * 
     * @return PublishSolutionFolderName
     */
    public String getPublishSolutionFolderName() {
        return softwareComponentProperties.getPublishSolutionFolderName();
    }

    /**
     * Gets the Published Solution cube folder name.
     * 
     * @return PublishSolutionOlapCubeFolderName
     */
    public String getPublishSolutionOlapCubeFolderName() {
        return softwareComponentProperties.getPublishSolutionOlapCubeFolderName();
    }

    /**
     * 
     * @return OptimizationLogDirectoryName
     */
    public String getOptimizationLogDirectoryName() {
        return softwareComponentProperties.getOptimizationLogDirectoryName();
    }

    /**
     * Gets the promoted solution deployment directory path.
     * 
     * @return promoted solution deployment directory path
     */
    public String getPromotedSolutionDeploymentPath() {
        return softwareComponentProperties.getPromotedSolutionDeploymentPath();
    }

    /**
     * Gets whether or not to send promoted solution event notification.
     * 
     * @return flag for sending promoted solution notification
     */
    public boolean isSendPromotedSolutionNotification() {
        return softwareComponentProperties.isSendPromotedSolutionNotification();
    }

    /**
     * Gets the user group name used as recipient in the promoted solution event notification.
     * 
     * @return promoted solution event notification user group name
     */
    public String getPromotedSolutionEventNotifificationUserGroupName() {
        return softwareComponentProperties.getPromotedSolutionEventNotifificationUserGroupName();
    }

    /**
     * Gets the name of the library into which solutions are promoted.
     * 
     * @return Promoted Solution Library Name
     */
    public String getPromotedSolutionLibraryName() {
        return softwareComponentProperties.getPromotedSolutionLibraryName();
    }

    /**
     * Returns whether Marketing Optimization is integrated with Marketing Automation or not.
     * 
     * @return Boolean flag denoting whether Marketing Optimization is integrated with Marketing Automation or not
     */
    public boolean isIntegratedWithMarketingAutomation() {
        // Reads the bean's campaign-management integration flag. This class has no separate
        // Marketing Automation flag.
        return softwareComponentProperties.isIntegratedWithCampaignManagement();
    }

    /**
     * Returns the Marketing Automation Input Data Root Folder.
     * 
     * @return String - Input Data Root Folder
     */
    public String getCampaignManagementInputDataRootFolder() {
        return softwareComponentProperties.getCampaignManagementInputDataRootFolder();
    }

    /**
     * Returns the Marketing Automation Input Data Root Directory.
     * 
     * @return String - Input Data Root Directory
     */
    public String getCampaignManagementInputDataRootDirectory() {
        return softwareComponentProperties.getCampaignManagementInputDataRootDirectory();
    }

    /**
     * Returns the Marketing Automation Input Data Folder Base Name.
     * 
     * @return String - Input Data Folder Base Name
     */
    public String getCampaignManagementInputDataSubFolderBaseName() {
        // Reads the bean's sub-folder value under this base-name accessor.
        return softwareComponentProperties.getCampaignManagementInputDataSubFolder();
    }

    /**
     * Returns the Marketing Automation Agent Library Name.
     * 
     * @return String - MA Agent Library Name
     */
    public String getCampaignManagementAgentLibraryName() {
        return softwareComponentProperties.getCampaignManagementAgentLibraryName();
    }

    /**
     * Gets the flag which indicates whether the pending optimization group processes should be canceled during the
     * MO middle tier startup.
     * 
     * @return Returns the Cancel Pending Optimization Group Processes During Mid-tier Startup flag.
     */
    public boolean isCancelPendingOptimizationGroupProcessesDuringMidtierStartup() {
        return softwareComponentProperties.isCancelPendingOptimizationGroupProcessesDuringMidtierStartup();
    }

    /**
     * Gets the default MO Optimization Horizon (Days)
     * 
     * @return the Optimization Horizon (Days) initial value
     */
    public int getDefaultOptimizationHorizonDays() {
        return softwareComponentProperties.getDefaultOptimizationHorizonDays();
    }

    /**
     * Gets the Default Contact History (Days) Value.
     * 
     * @return the Default Contact History (Days) Value.
     */
    public int getDefaultContactHistoryDays() {
        return softwareComponentProperties.getDefaultContactHistoryDays();
    }

    /**
     * Get create minimal solution table default value.
     * 
     * @return boolean indicating if minimal solution table should be created
     */
    public boolean isCreateMinimalSolutionTable() {
        return softwareComponentProperties.isCreateMinimalSolutionTable();
    }

    /**
     * Gets default sample ratio.
     * 
     * @return default sample ratio
     */
    public int getDefaultSampleRatio() {
        return softwareComponentProperties.getDefaultSampleRatio();
    }

    /**
     * Gets default sample seed.
     * 
     * @return default sample seed
     */
    public int getDefaultSampleSeed() {
        return softwareComponentProperties.getDefaultSampleSeed();
    }

    /**
     * Gets default secondary objective range.
     * 
     * @return default secondary objective range
     */
    public int getDefaultSecondaryObjectiveRange() {
        return softwareComponentProperties.getDefaultSecondaryObjectiveRange();
    }

    /**
     * Gets default secondary objective tolerance.
     * 
     * @return default secondary objective tolerance
     */
    public double getDefaultSecondaryObjectiveTolerance() {
        return softwareComponentProperties.getDefaultSecondaryObjectiveTolerance();
    }

    /**
     * Gets default sensitivity size.
     * 
     * @return default sensitivity size
     */
    public int getDefaultSensitivitySize() {
        return softwareComponentProperties.getDefaultSensitivitySize();
    }

    /**
     * Gets the Initialization Required flag.
     * 
     * @return the Initialization Required flag
     */
    public boolean getInitializationRequiredFlag() {
        // The four initialization and migration flags are returned as stored. Nothing here derives
        // one from another or enforces an order between them.
        return softwareComponentProperties.getInitializationRequiredFlag();
    }

    /**
     * Gets the Initialization Performed flag.
     * 
     * @return the Initialization Performed Flag
     */
    public boolean getInitializationPerformedFlag() {
        return softwareComponentProperties.getInitializationPerformedFlag();
    }

    /**
     * Gets the migration-required flag.
     * 
     * @return the Migration Required Flag
     */
    public boolean getMigrationRequiredFlag() {
        return softwareComponentProperties.getMigrationRequiredFlag();
    }

    /**
     * Gets the migration-performed flag.
     * 
     * @return the Migration Performed Flag
     */
    public boolean getMigrationPerformedFlag() {
        return softwareComponentProperties.getMigrationPerformedFlag();
    }

    /**
     * Gets the email server host name.
     * 
     * @return the emailServerHost
     */
    public String getEmailServerHost() {
        return softwareComponentProperties.getEmailServerHost();
    }

    /**
     * Gets the email server port.
     * 
     * @return the emailServerPort
     */
    public String getEmailServerPort() {
        return softwareComponentProperties.getEmailServerPort();
    }

    /**
     * Gets the default sender's email address.
     * 
     * @return the defaultSenderEmailAddresss
     */
    public String getDefaultSenderEmailAddresss() {
        return softwareComponentProperties.getDefaultSenderEmailAddresss();
    }

    /**
     * Returns JDBC libname.
     * 
     * @return JDBC libname
     */
    public String getJdbcLibname() {
        // The JDBC, JNDI and JMS getters below read springProperties.
        return springProperties.getJdbcLibname();
    }

    /**
     * Returns JNDI properties.
     * 
     * @return JNDI properties
     */
    public Properties getJndiProperties() {
        // This class makes no copy, so callers get the same Properties object the bean returns.
        return springProperties.getJndiProperties();
    }

    /**
     * Returns JDBC connection properties.
     * 
     * @return JDBC properties
     */
    public Properties getConnectionProperties() {
        return springProperties.getConnectionProperties();
    }

    /**
     * A separate connection property set from getConnectionProperties. Neither is built from the
     * other in this class.
     */
    public Properties getConnectionPropertiesWithSasFormats() {
        return springProperties.getConnectionPropertiesWithSasFormats();
    }

    /**
     * Get flag indicating whether MO is running in a different SAS Application Server instance than the one running
     * Marketing Automation.
     * 
     * @return true if running in different instance; otherwise, not.
     */
    public boolean isMaRunningInDifferentApplicationServerInstance() {
        // Exposes the bean's get-prefixed boolean under an is-prefixed name.
        return springProperties.getMaRunningInDifferentApplicationServerInstance();
    }

    /**
     * Get jndi properties for accessing Marketing Automation.
     * 
     * @return jndi properties
     */
    public Properties getMaJndiProperties() {
        return springProperties.getMaJndiProperties();
    }

    /**
     * Get JMS topic name for client events.
     * 
     * @return JMS topic name
     */
    public String getJmsClientEventsTopicJndiName() {
        return springProperties.getJmsClientEventsTopicJndiName();

    }

    /**
     * Get JMS topic connection factory name.
     * 
     * @return JMS topic connection factory name
     */
    public String getJmsTopicConnectionFactoryJndiName() {
        return springProperties.getJmsTopicConnectionFactoryJndiName();
    }

    /**
     * Get JMS queue connection factory name.
     * 
     * @return JMS queue connection factory name
     */
    public String getJmsQueueConnectionFactoryJndiName() {
        return springProperties.getJmsQueueConnectionFactoryJndiName();
    }

    /**
     * Get JMS Queue name for client events.
     * 
     * @return JMS queue name
     */
    public String getJmsClientQueueJndiName() {
        return springProperties.getJmsClientQueueJndiName();
    }

    /**
     * Get configuration time in milliseconds - sleep time for optimization block (waiting for tasks to finish).
     * 
     * @return sleep time in milliseconds
     */
    public long getOptimizationBlockSleepTimeWaitingForTasksTofinishInMilliseconds() {
        // The configured value is in seconds and is converted to milliseconds, so 30 becomes
        // 30000. Because the constant is long, the product is computed in long arithmetic and does
        // not overflow int.
        return springProperties.getOptimizationBlockSleepTimeWaitingForTasksTofinish() * MILLISECONDS_IN_SECOND;
    }

    /**
     * Get configuration time in milliseconds - sleep time for refresh block (waiting for tasks to finish).
     * 
     * @return sleep time in milliseconds
     */
    public long getRefreshBlockSleepTimeWaitingForTasksTofinishInMilliseconds() {
        // Same seconds-to-milliseconds conversion as the optimization block, for example 5 becomes
        // 5000.
        return springProperties.getRefreshBlockSleepTimeWaitingForTasksTofinish() * MILLISECONDS_IN_SECOND;

    }

    /**
     * Return Configuration Information bean
     * 
     * @return the configuration information bean
     */

    public ConfigurationInfo getConfigurationInfo() {
        // A new bean is built on every call and nothing is cached, so a change to the injected
        // properties shows up on the next call.
        ConfigurationInfo configurationInfo = new ConfigurationInfo();

        try {
            // A version lookup failure must not stop the rest of the bean from being filled, so
            // MOException is caught below.
            CIVersionDO ciVersion = CIVersionDO.loadProperties();
            String serverVersion = ciVersion.toString();
            configurationInfo.setServerVersion(serverVersion);
        } catch (MOException e) {
            log.error(ServicesContextUtil.getCurrentUserName()
                    + " the following error occurred while retrieving the server version number from file META-INF/MANIFEST.MF: "
                    + e.getMessage());
            // On failure the version field holds localized error text, so callers always get a
            // non-null display string, never a version number.
            configurationInfo.setServerVersion(Messages.getInstance().getValue("ERROR_COULD_NOT_RETRIEVE_SERVER_VERSION_txt"));
        }

        // These reads are outside any try block, so a missing softwareComponentProperties aborts
        // the whole method with NullPointerException.
        configurationInfo.setAnalyticalOptimization(isAnalyticalOptimization());
        configurationInfo.setUnix(isUnix());

        // The optimization defaults are grouped into their own object and attached to the result.
        OptimizationParameterDefaultValues optimizationParams = new OptimizationParameterDefaultValues();
        optimizationParams.setCreateMinimalSolutionTable(isCreateMinimalSolutionTable());
        optimizationParams.setDefaultSampleRatio(getDefaultSampleRatio());
        optimizationParams.setDefaultSampleSeed(getDefaultSampleSeed());
        optimizationParams.setDefaultSecondaryObjectiveRange(getDefaultSecondaryObjectiveRange());
        optimizationParams.setDefaultSecondaryObjectiveTolerance(getDefaultSecondaryObjectiveTolerance());
        optimizationParams.setDefaultSensitivitySize(getDefaultSensitivitySize());
        configurationInfo.setOptimizationParameterDefaultValues(optimizationParams);
        configurationInfo.setIntegratedWithMarketingAutomation(isIntegratedWithMarketingAutomation());
        configurationInfo.setDefaultOptimizationHorizonDays(getDefaultOptimizationHorizonDays());
        configurationInfo.setDefaultContactHistoryDays(getDefaultContactHistoryDays());
        // Any exception is caught here, including one from a null schedulerService. The
        // OS-scheduler flag then keeps ConfigurationInfo's initial value, and the method still
        // returns.
        try {
            configurationInfo.setSchedulerOfTypeOsScheduler(schedulerService.isSchedulerOfTypeOsScheduler());
        } catch (Exception e) {
            log.error(ServicesContextUtil.getCurrentUserName()
                    + " the following error occurred while determining if the selected scheduler is of type OS scheduler: "
                    + e.getMessage());
        }
        // Can be returned after logged failures: with the error text as server version, or with
        // the scheduler flag unset.
        return configurationInfo;
    }

}
