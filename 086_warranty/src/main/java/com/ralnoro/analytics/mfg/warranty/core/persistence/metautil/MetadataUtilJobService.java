package com.ralnoro.analytics.mfg.warranty.core.persistence.metautil;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.queue.BatchJobIdGeneratorBridge;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobManager;

import java.util.Locale;

/**
 * Lazily created singleton holding one JobManager. Its settings live in static fields and must be
 * set before the first instance() call.
 */
public class MetadataUtilJobService {
    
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

    private JobManager _jobManager = null;
    
    private static MetadataUtilJobService _instance = null;
    
    private MetadataUtilJobService() {
        
    }
    
    /**
     * Only stores the values. They take effect only if set before instance() first builds the
     * manager.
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
     * The first call creates the instance and initializes its JobManager. Later calls return that
     * same instance.
     */
    public static MetadataUtilJobService instance() throws WarrantyException {
        
        try {
        
        if (_instance == null) {
            _instance = new MetadataUtilJobService();
            _instance.initialize();
        }
        
        } catch (WarrantyException we) {
            // A WarrantyException passes through unchanged; any other exception is wrapped in one.
            throw we;
        } catch (Exception e) {
            throw new WarrantyException(e);
        }

        return _instance;
    }
    
    public JobManager getJobManager() {
        
        return _jobManager;
    }
    
    private void initialize() throws WarrantyException {
    
        try {
            _jobManager = new JobManager(_systemUserLoginCredentialId, _systemUserLoginCredentialPw,
                    _systemUserLocale,  
                    _omrHost, _omrPort,
                    _repositoryName, _authenticationDomain, _deploymentName,
                    _useFoundationServicesRemotely,
                    _useAnalyticsPlatformServicesDirectly,
                    Configuration.JOB_CONTROL_TABLE_SYNCH_INTERVAL_MINUTES.getNumericValue(),
                    Configuration.FINISHED_JOB_EXPIRATION_INTERVAL_MINUTES.getNumericValue(),
                    Configuration.PARMSL_SCHEMA.getValue(),
                    Configuration.DAYS_OLD_BEFORE_NORMAL_JOB_LOG_EXPIRES.getNumericValue(),
                    Configuration.HOURS_OLD_BEFORE_SYSTEM_JOB_LOG_EXPIRES.getNumericValue(),
                    Configuration.PATH_TO_LOG_FILE_ROOT.getValue());
        
            // The manager is initialized after construction, with the batch job id generator.
            _jobManager.initialize(new BatchJobIdGeneratorBridge());

        } catch (Exception e) {
            throw new WarrantyException(e);
        }
    }

}
