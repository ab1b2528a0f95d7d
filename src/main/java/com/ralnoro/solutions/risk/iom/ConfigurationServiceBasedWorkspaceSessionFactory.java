package com.ralnoro.solutions.risk.iom;

import com.ralnoro.framework.config.ConfigurationServiceInterface;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.risk.common.RiskSession;

import java.util.Properties;

/**
 * Implementation that implements the logic looking up information (such as whether
 * the pooled or non-pooled server context is to be used) from the provided configuration
 * service and then delegates to another workspace factory for actual creation of the workspace session.
 */
public class ConfigurationServiceBasedWorkspaceSessionFactory implements ConfigurationBasedWorkspaceSessionFactory {

    private ConfigurationServiceInterface _configurationService;
    private WorkspaceSessionFactory _sessionFactory;
    private String _softwareComponentName;
    /**
     * Default property names, which can be overridden through the setters below.
     */
    private String _pooledPropertyName= "risk.use.pooled";
    private String _serverContextPropertyName= "risk.server.context";

    /*
     * (non-Javadoc)
     * @see com.ralnoro.solutions.risk.iom.ConfigurationBasedWorkspaceSessionFactory#getWorkspaceSession(com.ralnoro.solutions.risk.RiskSession)
     */
    public IWorkspace getWorkspaceSession( RiskSession riskSession ) throws Exception {
        
        // Settings are read on every call, so configuration changes apply to the next workspace
        // created.
        Properties p= _configurationService.getSettings(_softwareComponentName);
        String pooledOption= p.getProperty(_pooledPropertyName);
        String serverContextName= p.getProperty(_serverContextPropertyName);
        // Only "y" or "true", in any case, select the pooled server. A missing property (null) or
        // any other value means non-pooled.
        boolean pooled= "y".equalsIgnoreCase(pooledOption) || "true".equalsIgnoreCase(pooledOption);
        return _sessionFactory.newWorkspaceSession(riskSession, serverContextName, pooled);
    }

    public void setConfigurationService( ConfigurationServiceInterface configurationService ) {
        _configurationService= configurationService;
    }

    /**
     * @param sessionFactory The _sessionFactory to set.
     */
    public void setWorkspaceSessionFactory( WorkspaceSessionFactory sessionFactory ) {
        _sessionFactory= sessionFactory;
    }

    public void setSoftwareComponentName( String softwareComponentName ) {
        _softwareComponentName= softwareComponentName;
    }

    public void setPooledPropertyName( String pooledPropertyName ) {
        _pooledPropertyName= pooledPropertyName;
    }

    public void setServerContextPropertyName( String serverContextPropertyName ) {
        _serverContextPropertyName= serverContextPropertyName;
    }



}
