/*
 * Declares read access to deployment settings: metadata repository location, server and scheduler
 * names, deployment directories, JNDI and JMS lookup names, and promotion-related library and user
 * groups. Plain settings come back as strings, a Properties object or booleans with no checked
 * exception. Only the three lookups that return a library or user group declare MOException, so
 * callers handle failure just for those.
 */
package com.ralnoro.analytics.mo.services;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.SASLibraryDO;
import com.ralnoro.analytics.mo.model.user.UserGroup;

import java.util.Properties;

public interface IConfigurationService {

	String getMetadataRepositoryHost();

    /**
     * The port is typed as a String, so a caller that needs a number must parse it itself.
     */
    String getMetadataRepositoryPort();

    String getMetadataRepositoryId();

    String getBatchServerName();

    String getJavaBatchServerName();

    String getJobSchedulerName();

    String getJobsDeploymentDirectoryName();

    String getScheduledJobsDeploymentDirectoryPath();

    String getAuthenticationDomain();

    boolean isUnix();

    Properties getJndiProperties();

    String getJmsTopicConnectionFactoryJndiName();

    String getJmsClientEventsTopicJndiName();

    String getJmsQueueConnectionFactoryJndiName();

    String getJmsClientQueueJndiName();

    SASLibraryDO getPromoteSolutionLibrary() throws MOException;

    boolean isSendPromotedSolutionNotification();

    UserGroup getPromoteEmailNotificationUserGroup() throws MOException;

    UserGroup getReportConsumerGroup() throws MOException;
}
