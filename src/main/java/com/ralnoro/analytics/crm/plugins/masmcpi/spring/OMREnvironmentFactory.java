package com.ralnoro.analytics.crm.plugins.masmcpi.spring;

import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.spring.client.SASEnvironmentFactory;
import com.ralnoro.metadata.logical.UtilPlatformServices;
import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.svcs.registry.client.RegisteredService;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;
import com.ralnoro.svcs.registry.dao.MetadataRegistryDAO;

/**
 * Finds the service registry from the environment file, then the OMR, then the Spring properties,
 * stopping at the first that sets _serviceRegistry.
 */
public class OMREnvironmentFactory extends SASEnvironmentFactory {

	/**
	 * First try reading the service registry from the environment file.
	 * If there is no environment file try using the OMR to find the
	 * service registry.
	 * 
	 * If that fails, use properties found in the Spring configuration, if present.
	 * 
	 * @throws UserException
	 */
	public void init() throws UserException {
		// Once a registry is set, repeat calls return at once without looking again.
		if( _serviceRegistry != null ) {
			return;
		}
		tryEnvironmentFile();
		if (_serviceRegistry == null) {
			// An exception from tryOMR is logged and the Spring properties are tried next.
			try {
				tryOMR();
			} catch (UserException e) {
				getLog().debug("Service registry not found in the OMR: " + e);
			}
		}
		if (_serviceRegistry == null) {
			// Fall back to the Spring properties
			trySpringProperties();
		}
		getLog().debug("Using service registry " + _serviceRegistry);
	}

	/**
	 * Use SAS Foundation Services to read the Registered Service from the
	 * OMR.
	 * 
	 * @throws UserException
	 */
	protected void tryOMR() throws UserException {
		try {
			MetadataRegistryDAO mr = new MetadataRegistryDAO();
			mr.setInformationService(CorePlatformServices.getInformationService());
			mr.setUser(UtilPlatformServices.getUserContext());
            mr.init();
            // Lookup by the current class name comes first. The fixed name is used only when that
            // finds nothing.
            RegisteredService service = mr.getServiceByInterface(ServiceRegistryInterface.class.getName());
            if( service == null ) {
                // fall back to the fixed interface name
                service = mr.getServiceByInterface("com.ralnoro.svcs.registry.ServiceRegistryInterface");
            }
        
			// If both lookups return null, the NullPointerException here is caught below and
			// rethrown as a UserException.
			String url = service.getUrl();
			setServiceRegistry(url);
            
		} catch (Exception e) {
			throw new UserException(ErrorCode.FAILED_TO_FIND_ENVIRONMENT, "Bad Configuration", e);
		}
	}
}
