/*
 * Holds one process-wide queue job manager. Callers first store the system parameters in static
 * fields, and the first instance() call then builds the manager, configures it from a properties
 * file under the ap.home directory, and starts queuing. Every later caller gets that same
 * instance. Any failure during this setup reaches callers as a WarrantyException.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.metautil;

import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.QueueManager;
import com.ralnoro.analytics.mfg.queue.misc.MetadataDeploymentPlatformServiceProvider;
import com.ralnoro.analytics.mfg.queue.misc.PropertyConfigProvider;
import com.ralnoro.analytics.mfg.queue.misc.SystemPrintFatalServerErrorRegistration;

import java.util.Locale;

/**
 * Lazily created singleton holding the queue's job manager (080's QueueManager), which reads its
 * settings from the site's app.config; the system parameters set here are kept, not read by it.
 */
public class MetadataUtilJobService {
    
    /**
     * Static, so they can be set before any instance exists, and they are shared by all callers.
     */
    private static String _systemUserLoginCredentialId;
    private static String _systemUserLoginCredentialPw;
    private static Locale _systemUserLocale;
    private static String _omrHost;
    private static String _omrPort;
    private static String _repositoryName;
    private static String _authenticationDomain;
    private static String _deploymentName;
    private static boolean _useFoundationServicesRemotely;
    private static boolean _useAnalyticsPlatformServicesDirectly;

    /**
     * Assigned only in initialize(), which instance() calls before publishing the object, so a
     * published instance always has a manager.
     */
    private QueueManager _jobManager = null;
    
    private static MetadataUtilJobService _instance = null;
    
    /**
     * Private, so instance() is the only way to create the service.
     */
    private MetadataUtilJobService() {
        
    }
    
    /**
     * Plain assignments without synchronization. Each call overwrites every value.
     */
    public static void setSystemParams(String systemUserLoginCredentialId, String systemUserLoginCredentialPw, 
            Locale systemUserLocale,
            String omrHost, String omrPort, String repositoryName, 
            String authenticationDomain, String deploymentName, 
            boolean useFoundationServicesRemotely, 
            boolean useAnalyticsPlatformServicesDirectly) {

        _systemUserLoginCredentialId = systemUserLoginCredentialId;
        _systemUserLoginCredentialPw = systemUserLoginCredentialPw;
        _systemUserLocale = systemUserLocale;
        _omrHost = omrHost;
        _omrPort = omrPort;
        _repositoryName = repositoryName;
        _authenticationDomain = authenticationDomain;
        _deploymentName = deploymentName;
        _useFoundationServicesRemotely = useFoundationServicesRemotely;
        _useAnalyticsPlatformServicesDirectly = useAnalyticsPlatformServicesDirectly;
        
    }
    
    /**
     * Synchronized, so several submitter threads calling it for the first time still create only
     * one manager. _instance is assigned only after initialize() succeeds, so after a failure it
     * stays null and the next call tries again.
     */
    public static synchronized MetadataUtilJobService instance() throws WarrantyException {
        
        try {
        
        if (_instance == null) {
            MetadataUtilJobService service = new MetadataUtilJobService();
            service.initialize();
            _instance = service;
        }
        
        } catch (WarrantyException we) {
            throw we;
        } catch (Exception e) {
            // Any other exception is wrapped, so callers only have to handle WarrantyException.
            throw new WarrantyException(e);
        }

        return _instance;
    }
    
    public QueueManager getJobManager() {
        
        return _jobManager;
    }
    
    private void initialize() throws WarrantyException {
    
        try {
            // The queue's job manager, made by the queue manager from the site's settings
            // ([ap.home]/apps/SASWarrantyAnalysis/app.config: the metadata deployment, server and
            // system user), with the platform services started from that deployment
            _jobManager = new QueueManager();
            PropertyConfigProvider configProvider = new PropertyConfigProvider();
            // If the ap.home property is unset, string concatenation turns the null into the text
            // "null", giving "null/apps/...".
            configProvider.setPathToProperties(System.getProperty("ap.home") + "/apps/SASWarrantyAnalysis/app.config");
            _jobManager.setConfigurationPropertyProvider(configProvider);
            MetadataDeploymentPlatformServiceProvider platformServiceProvider = new MetadataDeploymentPlatformServiceProvider();
            // The platform services read the same provider, so they use the same file as the
            // manager.
            platformServiceProvider.setConfigurationPropertyProvider(configProvider);
            _jobManager.setPlatformServiceProvider(platformServiceProvider);
            _jobManager.setFatalServerErrorRegistration(new SystemPrintFatalServerErrorRegistration());
            // Queuing starts last, after the configuration, platform services and error
            // registration are all attached.
            _jobManager.initializeQueuing();

        } catch (Exception e) {
            // Wrapped here. instance() then passes it through unchanged.
            throw new WarrantyException(e);
        }
    }

}
