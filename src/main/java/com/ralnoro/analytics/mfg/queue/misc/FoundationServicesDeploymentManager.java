package com.ralnoro.analytics.mfg.queue.misc;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.deployment.MetadataSourceInterface;
import com.ralnoro.services.deployment.PlatformServicesConfiguration;

/**
 * One static flag records whether platform services are running. The first successful start or
 * connect wins, and later calls with other settings do nothing until terminateServices resets the
 * flag.
 */
public class FoundationServicesDeploymentManager
{
    /**
     * Set only after startServices returns, so a failed attempt leaves it false and can be
     * retried.
     */
    protected static boolean _servicesStarted = false;

    /**
     * Start Platform Services locally against the specified Metadata Server.
     *
     * @param metadataHost the metadata server host name
     * @param metadataPort the metadata server port number
     * @param repositoryName the metadata repository name
     * @param username metadata server user name
     * @param password metadata server password
     * @throws ServiceException
     */
    public synchronized static void startServicesLocally(String deploymentName, String metadataHost,
        int metadataPort, String repositoryName, String username, String password)
        throws ServiceException
    {
        if(_servicesStarted)
            return;

        String url = new StringBuffer()
            .append("sas-oma://").append(metadataHost).append(":").append(metadataPort)
            .append(";reposname=").append(repositoryName)
            .append(";").toString();

        // Runs while holding the class lock. The lock is reentrant, so the nested synchronized
        // overload does not block.
        startServicesLocally(deploymentName, url, username, password);
    }

    /**
     * <p>Start Platform Services locally against the specified Metadata Server.</p>
     *
     * <p>The metadata server URL can also get to the repository and by specifying
     * the repository name in the URL.<p>
     *
     * @param metadataUrl metadata server URL
     * @param username metadata server user name
     * @param password metadata server password
     * @throws ServiceException
     */
    public synchronized static void startServicesLocally(String deploymentName, String metadataUrl,
        String username, String password)
        throws ServiceException
    {
        if(_servicesStarted)
            return;

        try
        {
            MetadataSourceInterface mdSource =
                PlatformServicesConfiguration.createMetadataSource(metadataUrl, username, password);

            mdSource.setApplicationServiceDeployment(deploymentName);

            // Local mode puts the source in the local array and leaves the remote array empty. The
            // remote methods do the opposite.
            MetadataSourceInterface [] localMdSources = {mdSource};
            MetadataSourceInterface [] remoteMdSources = {};
            PlatformServicesConfiguration psConfig = new PlatformServicesConfiguration(localMdSources, remoteMdSources);

            CorePlatformServices.setServicesConfiguration(psConfig);
            CorePlatformServices.startServices();

            _servicesStarted = true;
        }
        catch(ServiceException e)
        {
            // A ServiceException passes through unchanged. Any other exception is wrapped in an
            // unchecked RuntimeException.
            throw e;
        }
        catch(Exception e)
        {
            throw new RuntimeException("Failed to start platform services", e);
        }

    }

    /**
     * Connect Platform Services remotely to the specified Metadata Server.
     *
     * @param metadataHost metadata server host name
     * @param metadataPort metadata server port number
     * @param repositoryName repository name on metadata server
     * @param username metadata server user name
     * @param password metadata server password
     * @throws ServiceException
     */
    public synchronized static void connectToServicesRemotely(String deploymentName,
        String metadataHost, int metadataPort, String repositoryName, String username, String password)
        throws ServiceException
    {
        if(_servicesStarted)
            return;

        StringBuffer url = new StringBuffer()
            .append("sas-oma://").append(metadataHost).append(":").append(metadataPort)
            .append(";reposname=").append(repositoryName)
            .append(";");

        connectToServicesRemotely(deploymentName, url.toString(), username, password);
    }

    /**
     * Connect Platform Services remotely to the specified Metadata Server.
     *
     * @param metadataUrl metadata server URL
     * @param username metadata server user name
     * @param password metadata server password
     * @throws ServiceException
     */
    public synchronized static void connectToServicesRemotely(String deploymentName,
        String metadataUrl, String username, String password)
        throws ServiceException
    {
        if(_servicesStarted)
            return;

        try
        {
            MetadataSourceInterface mdSource =
                PlatformServicesConfiguration.createMetadataSource(metadataUrl, username, password);

            mdSource.setApplicationServiceDeployment(deploymentName);

            MetadataSourceInterface [] localMdSources = {};
            MetadataSourceInterface [] remoteMdSources = {mdSource};
            PlatformServicesConfiguration psConfig = new PlatformServicesConfiguration(localMdSources, remoteMdSources);

            CorePlatformServices.setServicesConfiguration(psConfig);
            CorePlatformServices.startServices();

            _servicesStarted = true;
        }
        catch(ServiceException e)
        {
            // Only ServiceException is caught here. Unlike the local variant, runtime exceptions
            // leave this method unwrapped.
            throw e;
        }
    }

    /**
     * Terminate the connection to the Platform Services and free all services resources.
     *
     * @throws ServiceException
     */
    public synchronized static void terminateServices()
        throws ServiceException
    {
        if(!_servicesStarted)
            return;

        // If terminating throws, the flag stays true, and later start or connect calls still
        // return without doing anything.
        CorePlatformServices.terminateServices();

        _servicesStarted = false;
    }
}
