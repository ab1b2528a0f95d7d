package com.ralnoro.analytics.mo.services.impl;

import com.ralnoro.analytics.mo.configmanager.Configuration;
import com.ralnoro.analytics.mo.db.DBQueryManager;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.SASLibraryDO;
import com.ralnoro.analytics.mo.model.user.UserGroup;
import com.ralnoro.analytics.mo.server.IMetadataServer;
import com.ralnoro.analytics.mo.server.WorkspaceConnectionFactory;
import com.ralnoro.analytics.mo.services.IConfigurationService;

import java.util.Properties;

/**
 * The ConfigurationService. 
 */
public class ConfigurationServiceImpl implements IConfigurationService {
    
    //--- Spring injected DAO ----
    private IMetadataServer metadataServer;
    /**
     * All fields are set through the setters. The delegating getters below dereference
     * configuration and metadataServer without a null check, so the bean must be fully wired
     * before first use.
     */
    private DBQueryManager dbQueryManager;
    private WorkspaceConnectionFactory workspaceConnectionFactory;
    private Configuration  configuration;
    
    /**
     * Gets the DBQueryManager implementation injected by Spring.
     * @return the implementation of the <code>DBQueryManager</code> interface.
     */
    public DBQueryManager getDbQueryManager() {
        return dbQueryManager;
    }
    
    /**
     * Gets the IMetadataServer implementation injected by Spring.
     * @return the implementation of the <code>IMetadataServer</code> interface.
     */
    public IMetadataServer getMetadataServer() {
        return metadataServer;
    }

    /**
     * Sets the DBQueryManager implementation.
     * @param dbQueryManager an implementation of the <code>DBQueryManager</code> interface.
     */
    public void setDbQueryManager(DBQueryManager dbQueryManager) {
        this.dbQueryManager = dbQueryManager;
    }
    
    /**
     * Gets the WorkspaceConnectionFactory.
     * 
     * @return {@link WorkspaceConnectionFactory} the objected which provides SAS {@link Workspace} connections.
     */
    public WorkspaceConnectionFactory getWorkspaceConnectionFactory() {
        return workspaceConnectionFactory;
    }
    
    /**
     * Sets the WorkspaceConnectionFactory.
     * 
     * @param workpaceConnectionFactory
     *              the objected which provides SAS {@link Workspace} connections.
     */
    public void setWorkspaceConnectionFactory(
        WorkspaceConnectionFactory workpaceConnectionFactory) {
            this.workspaceConnectionFactory = workpaceConnectionFactory;
        }
    
    /**
     * Sets the IMetadataServer implementation injected by Spring.
     * @param metadataServer An implementation of the <code>IMetadataServer</code> interface.
     */
    public void setMetadataServer(IMetadataServer metadataServer) {
        this.metadataServer = metadataServer;
    }
    
    
    /**
     * Gets the Configuration
     * @return an implementation of the <code>Configuration</code> interface.
     */
    public Configuration getConfiguration() {
        return configuration;
    }
    
    /**
     * Sets the Configuration
     * @param configuration 
     *              An implementation of the <code>Configuration</code> interface.
     */
    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }
    

    /*
     * 
     * (non-Javadoc)
     * @see com.ralnoro.analytics.mo.services.IConfigurationService#getMetadataRepositoryHost()
     */
    @Override
    public String getMetadataRepositoryHost() {
        // The port comes back as the String held by Configuration; no parsing or range check is
        // done here.
        return configuration.getOmrRepositoryHost();
    }

    /*
     * 
     * (non-Javadoc)
     * @see com.ralnoro.analytics.mo.services.IConfigurationService#getMetadataRepositoryPort()
     */
    @Override
    public String getMetadataRepositoryPort() {
        return configuration.getOmrRepositoryPort();
    }

    /*
     * 
     * (non-Javadoc)
     * @see com.ralnoro.analytics.mo.services.IConfigurationService#getMetadataRepositoryId()
     */
    @Override
    public String getMetadataRepositoryId() {
        return configuration.getOmrRepositoryId();
    }
    
    /*
     * 
     * (non-Javadoc)
     * @see com.ralnoro.analytics.mo.services.IConfigurationService#getBatchServerName()
     */
    @Override
    public String getBatchServerName() {
        return configuration.getBatchServerName();
    }

    /*
     * 
     * (non-Javadoc)
     * @see com.ralnoro.analytics.mo.services.IConfigurationService#getJavaBatchServerName()
     */
    @Override
    public String getJavaBatchServerName() {
        return configuration.getJavaBatchServerName();
    }
    
    /*
     * 
     * (non-Javadoc)
     * @see com.ralnoro.analytics.mo.services.IConfigurationService#getJobSchedulerName()
     */
    @Override
    public String getJobSchedulerName() {
        return configuration.getJobSchedulerName();
    }

    /*
     * 
     * (non-Javadoc)
     * @see com.ralnoro.analytics.mo.services.IConfigurationService#getJobsDeploymentDirectoryName()
     */
    @Override
    public String getJobsDeploymentDirectoryName() {
        return configuration.getJobsDeploymentDirectoryName();
    }

    /*
     * 
     * (non-Javadoc)
     * @see com.ralnoro.analytics.mo.services.IConfigurationService#getScheduledJobsDeploymentDirectoryPath()
     */
    @Override
    public String getScheduledJobsDeploymentDirectoryPath() {
        return configuration.getScheduledJobsDeploymentDirectoryPath();
    }

    /*
     * 
     * (non-Javadoc)
     * @see com.ralnoro.analytics.mo.services.IConfigurationService#getAuthenticationDomain()
     */
    @Override
    public String getAuthenticationDomain() {
        return configuration.getAuthenticationDomain();
    }

    /*
     * 
     * (non-Javadoc)
     * @see com.ralnoro.analytics.mo.services.IConfigurationService#isUnix()
     */
    @Override
    public boolean isUnix() {
        return configuration.isUnix();
    }
    
    /*
     * 
     * (non-Javadoc)
     * @see com.ralnoro.analytics.mo.services.IConfigurationService#getJndiProperties()
     */
    @Override
    public Properties getJndiProperties() {
        return configuration.getJndiProperties();
    }

    /*
     * 
     * (non-Javadoc)
     * @see com.ralnoro.analytics.mo.services.IConfigurationService#getJmsTopicConnectionFactoryJndiName()
     */
    @Override
    public String getJmsTopicConnectionFactoryJndiName() {
        return configuration.getJmsTopicConnectionFactoryJndiName();
    }

    /*
     * 
     * (non-Javadoc)
     * @see com.ralnoro.analytics.mo.services.IConfigurationService#getJmsClientEventsTopicJndiName()
     */
    @Override
    public String getJmsClientEventsTopicJndiName() {
        return configuration.getJmsClientEventsTopicJndiName();
    }
    
    /*
     * 
     * (non-Javadoc)
     * @see com.ralnoro.analytics.mo.services.IConfigurationService#getJmsQueueConnectionFactoryJndiName()
     */
    @Override
    public String getJmsQueueConnectionFactoryJndiName() {
        return configuration.getJmsQueueConnectionFactoryJndiName();
    }
    
    /*
     * 
     * (non-Javadoc)
     * @see com.ralnoro.analytics.mo.services.IConfigurationService#getJmsClientQueueJndiName()
     */
    @Override
    public String getJmsClientQueueJndiName() {
        return configuration.getJmsClientQueueJndiName();
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.mo.services.IConfigurationService#getPromoteSolutionLibrary()
     */
    @Override
    public SASLibraryDO getPromoteSolutionLibrary() throws MOException {
    	
    	// Passed to getSASLibraryWithName as its fully-populated flag. With false, the library
    	// comes back without full population.
    	boolean fullyPopulated = false;
    	
    	// The library name is read from configuration on every call and is not cached in this
    	// service.
    	String promotedSolutionLibraryName = configuration.getPromotedSolutionLibraryName();
    	
        // One metadata server lookup per call. MOException propagates. What comes back when no
        // library has this name is up to the metadata server.
        SASLibraryDO promotedSolutionLibrary = 
        	metadataServer.getSASLibraryWithName(promotedSolutionLibraryName, fullyPopulated);
        
		return promotedSolutionLibrary;
		
	}
    

    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.mo.services.IConfigurationService#isSendPromotedSolutionNotification()
	 */
    @Override
	public boolean isSendPromotedSolutionNotification() {
    	
    	// A direct pass-through of the configured flag.
    	boolean sendPromotedSolutionNotification = configuration.isSendPromotedSolutionNotification();
		return sendPromotedSolutionNotification;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.mo.services.IConfigurationService#getPromoteEmailNotificationUserGroup()
	 */
    @Override
	public UserGroup getPromoteEmailNotificationUserGroup() throws MOException {
		
        // The getter name is spelled exactly as Configuration declares it.
        String promotedSolutionEventNotifificationUserGroupName = configuration.getPromotedSolutionEventNotifificationUserGroupName();
        // The group is looked up by name on every call. MOException from the metadata server
        // propagates.
        UserGroup emailNotificationUserGroup = metadataServer.getUserGroupWithName(promotedSolutionEventNotifificationUserGroupName);
		
		return emailNotificationUserGroup;
	}
	
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.mo.services.IConfigurationService#getReportConsumerGroup()
     */
    @Override
	public UserGroup getReportConsumerGroup() throws MOException {
		
        // Same lookup pattern as the notification group, but driven by the report consumer group
        // name.
        String reportConsumerGroupName = configuration.getReportConsumerUserGroupName();
        UserGroup userGroup = metadataServer.getUserGroupWithName(reportConsumerGroupName);
		
		return userGroup;
	}
}
