/*
 * Starts the platform services once per class, either with the metadata source registered as local
 * or as remote, and can terminate them again. The static flag and the class-level lock make every
 * start call after the first successful one return without doing anything, even with different
 * arguments, until terminateServices clears the flag. The host/port/repository overloads only
 * build a metadata URL and delegate to the matching URL overload.
 */
package com.ralnoro.analytics.mfg.warranty.queue;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.deployment.MetadataSourceInterface;
import com.ralnoro.services.deployment.PlatformServicesConfiguration;

// Starts and stops the SAS Foundation Services platform
public class FoundationServicesDeploymentManager {
  /**
   * Set only after startServices returns normally and cleared only after terminateServices returns
   * normally; it is read and written inside the synchronized static methods.
   */
  protected static boolean _servicesStarted = false;

  // Builds the OMA URL from the metadata server details and starts services locally
  public static synchronized void startServicesLocally(String deploymentName,
                                                       String metadataHost,
                                                       String metadataPort,
                                                       String repositoryName,
                                                       String username,
                                                       String password) throws ServiceException {
    // The delegate repeats this check; this early return only skips building the URL.
    if (_servicesStarted) {
      return;
    }
    StringBuffer url = new StringBuffer("sas-oma://");
    url.append(metadataHost);
    url.append(":");
    url.append(metadataPort);
    url.append(";reposname=");
    url.append(repositoryName);
    url.append(";");
    // Calling the other synchronized static method here is allowed because Java monitors are
    // reentrant and the thread already holds the class lock.
    startServicesLocally(deploymentName, url.toString(), username, password);
  }

  // Starts services locally using the metadata source at the given OMA URL
  public static synchronized void startServicesLocally(String deploymentName,
                                    String metadataUrl,
                                    String username,
                                    String password) throws ServiceException {
    if (_servicesStarted) {
      return;
    }
    try {
      MetadataSourceInterface mdSource =
        PlatformServicesConfiguration.createMetadataSource(metadataUrl, username, password);
      mdSource.setApplicationServiceDeployment(deploymentName);
      // The single source goes in the local array and the remote array is empty, which is the only
      // difference from connectToServicesRemotely.
      MetadataSourceInterface[] localMdSources = {mdSource};
      MetadataSourceInterface[] remoteMdSources = new MetadataSourceInterface[0];
      PlatformServicesConfiguration psConfig = new PlatformServicesConfiguration(localMdSources,remoteMdSources);
      // The configuration has to be installed before startServices, which starts services from it.
      CorePlatformServices.setServicesConfiguration(psConfig);
      CorePlatformServices.startServices();
      _servicesStarted = true;
    }
    catch(ServiceException e) {
      // ServiceException is rethrown unchanged, so the flag stays false and a later call can
      // retry.
      throw e;
    }
    catch(Exception e) {
      // Other exceptions are printed and rethrown as unchecked exceptions. The flag stays false.
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }

  // Builds the OMA URL from the metadata server details and connects to remote services
  public static synchronized void connectToServicesRemotely(String deploymentName,
                                                       String metadataHost,
                                                       String metadataPort,
                                                       String repositoryName,
                                                       String username,
                                                       String password) throws ServiceException {
    if (_servicesStarted) {
      return;
    }
    StringBuffer url = new StringBuffer("sas-oma://");
    url.append(metadataHost);
    url.append(":");
    url.append(metadataPort);
    url.append(";reposname=");
    url.append(repositoryName);
    url.append(";");
    connectToServicesRemotely(deploymentName, url.toString(), username, password);
  }

  // Connects to remote services using the metadata source at the given OMA URL
  public static synchronized void connectToServicesRemotely(String deploymentName,
                                                             String metadataUrl,
                                                             String username,
                                                             String password) throws ServiceException {
    if (_servicesStarted) {
      return;
    }
    // Unlike the local variant, only ServiceException is caught here; unchecked exceptions
    // propagate unwrapped and unprinted, and the flag stays false.
    try {
      MetadataSourceInterface mdSource =
        PlatformServicesConfiguration.createMetadataSource(metadataUrl, username, password);
      mdSource.setApplicationServiceDeployment(deploymentName);
      MetadataSourceInterface[] localMdSources = new MetadataSourceInterface[0];
      // The source is registered as remote and the local array is empty.
      MetadataSourceInterface[] remoteMdSources = {mdSource};
      PlatformServicesConfiguration psConfig = new PlatformServicesConfiguration(localMdSources, remoteMdSources);
      CorePlatformServices.setServicesConfiguration(psConfig);
      CorePlatformServices.startServices();
      _servicesStarted = true;
    }
    catch(ServiceException e) {
      throw e;
    }
  }

  // clean server shutdown.
  public static synchronized void terminateServices() throws ServiceException {
    // Does nothing if services were never started. If terminateServices throws, the flag stays
    // true, so later start calls will still return early.
    if (!_servicesStarted) {
      return;
    }
    CorePlatformServices.terminateServices();
    _servicesStarted = false;
  }
}
