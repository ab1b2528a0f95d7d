package com.ralnoro.ci.services.common.config;

import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;
import java.util.List;
import java.util.Map;

public interface ConfigurationService {
	String getDecisionServicesVersion();

	Object getDecisionServicesDefaultRepositoryName();

	Map<String,Boolean> checkProductLicenses(UserContextInterface arg0, String[] arg1);

	String getDecisionServicesAdminApiURL();

	Object getCapabilities(String arg0);

	SoftwareComponentInterface getSoftwareComponent(String arg0);

	Object checkLicense(SoftwareComponentInterface arg0);

	List<String> getCIApp();

	Object getConfigurationService();

	Object getConfigurationService(ServiceRegistryInterface arg0);

	SoftwareComponentInterface getSoftwareComponentStartingWith(String arg0);

}
