package com.ralnoro.analytics.crm.persistence.logicalobject.spring;

import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.spring.client.SASEnvironmentFactory;
import com.ralnoro.metadata.logical.UtilPlatformServices;
import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.svcs.registry.client.RegisteredService;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;
import com.ralnoro.svcs.registry.dao.MetadataRegistryDAO;

/** OMREnvironmentFactory
 * A derivative of SASEnvironmentFactory that hooks on the way to getting the
 * service registry (i.e., environment) by looking in the OMR repository.
 * 
 */
public class OMREnvironmentFactory extends SASEnvironmentFactory {

    /**
     * Default Constructor
     */
    public OMREnvironmentFactory() {
        super();
    }

    /**
     * {@inheritDoc}
     */
    public void init() throws UserException {
        // Once a registry is set, later calls return at once, so init can be called more than
        // once.
        if (_serviceRegistry != null) { // already initialized
            return;
        }
        // Sources are tried in a fixed order: environment file, then OMR, then Spring properties.
        // Each later source runs only if the earlier ones left the registry null.
        tryEnvironmentFile();
        if (_serviceRegistry == null) { 
            // Any failure inside tryOMR surfaces as a UserException; it is logged and the Spring
            // properties are tried next.
            try {
                tryOMR();
            } catch (UserException e) {
                getLog().debug("Service registry not found in the OMR: " + e);
            }
        }
        if (_serviceRegistry == null) {
            trySpringProperties();
        }
        getLog().debug("Using service registry " + _serviceRegistry);
    }

    /**
     * tryOMR passively try to initialize via OMR-persisted environment information.
     * @throws UserException
     */
    protected void tryOMR() throws UserException {        
        try {
            MetadataRegistryDAO mr = new MetadataRegistryDAO();
            mr.setInformationService(CorePlatformServices.getInformationService());
            mr.setUser(UtilPlatformServices.getUserContext());
            mr.init();
            RegisteredService service = mr.getServiceByInterface( ServiceRegistryInterface.class.getName() );
            if( service == null ) {
                // Second lookup under the interface name given as a literal string.
                service = mr.getServiceByInterface( "com.ralnoro.svcs.registry.ServiceRegistryInterface" );
            }
            // If neither lookup finds a service, service is null and the registry is left unset
            // so that later sources can be tried.
            if( service != null ) {
                String url = service.getUrl();
                setServiceRegistry( url );
            }
        }
        catch ( Exception e ) {
            // Every failure is wrapped with the original exception as cause, including those from
            // mr.init and the lookups.
            throw new UserException(
                    ErrorCode.FAILED_TO_FIND_ENVIRONMENT, "Bad Configuration", e );
        }
    }
}
