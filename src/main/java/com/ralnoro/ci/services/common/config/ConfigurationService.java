package com.ralnoro.ci.services.common.config;

import com.ralnoro.ci.services.common.util.ContextHolder;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.config.client.Application;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;
import com.ralnoro.svcs.validation.client.SASProduct;
import com.ralnoro.svcs.validation.client.SystemValidationServiceInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The CI services' view of the platform's configuration: the platform's configuration service (the bean
 * of the application context, once the service registry lists it), the CI application, the settings of
 * the decision services and the capabilities of a software component (from the CI application's and the
 * component's settings), the software components (beans of the context), and the product licences,
 * which the platform's system validation service answers.
 */
public class ConfigurationService {

	/** The CI application, as the start-up latch waits for it. */
	public static final String CI_APP_NAME = "Customer Intelligence Studio 6.3";

	public ConfigurationService() {
	}

	/** The platform's configuration service, or null while none is deployed. */
	public ConfigurationServiceInterface getConfigurationService() {
		ServiceRegistryInterface sri = (ServiceRegistryInterface) ContextHolder.getBeanForInterface(ServiceRegistryInterface.class);
		return null == sri ? (ConfigurationServiceInterface) ContextHolder.getBeanForInterface(ConfigurationServiceInterface.class)
				: getConfigurationService(sri);
	}

	/** The platform's configuration service once the registry lists it, else null. */
	public ConfigurationServiceInterface getConfigurationService(ServiceRegistryInterface sri) {
		if (null == sri.getServiceByInterface(ConfigurationServiceInterface.class.getName())) {
			return null;
		}
		return (ConfigurationServiceInterface) ContextHolder.getBeanForInterface(ConfigurationServiceInterface.class);
	}

	/** The deployed CI application, or null. */
	public Application getCIApp() {
		ConfigurationServiceInterface cs = getConfigurationService();
		return null == cs ? null : cs.getApplication(CI_APP_NAME);
	}

	private String getCIAppSetting(String key) {
		Application app = getCIApp();
		return null == app || null == app.getSettings() ? null : app.getSettings().getProperty(key);
	}

	/** The version of the deployed decision services, or null when none is deployed. */
	public String getDecisionServicesVersion() {
		return getCIAppSetting("decisionServices.version");
	}

	public String getDecisionServicesDefaultRepositoryName() {
		return getCIAppSetting("decisionServices.defaultRepositoryName");
	}

	public String getDecisionServicesAdminApiURL() {
		return getCIAppSetting("decisionServices.adminApiURL");
	}

	/** The capabilities that the software component's settings list (comma separated). */
	public List<String> getCapabilities(String softwareComponentName) {
		List<String> caps = new ArrayList<String>();
		ConfigurationServiceInterface cs = getConfigurationService();
		Properties settings = null == cs ? null : cs.getSettings(softwareComponentName);
		String list = null == settings ? null : settings.getProperty("capabilities");
		if (null != list) {
			for (String cap : list.split(",")) {
				if (cap.trim().length() > 0) {
					caps.add(cap.trim());
				}
			}
		}
		return caps;
	}

	/** The software component of that name, or null. */
	public SoftwareComponentInterface getSoftwareComponent(String name) {
		for (Object o : ContextHolder.getBeansForInterface(SoftwareComponentInterface.class)) {
			SoftwareComponentInterface sc = (SoftwareComponentInterface) o;
			if (null != name && name.equals(sc.getName())) {
				return sc;
			}
		}
		return null;
	}

	/** The first software component whose name starts with the prefix, or null. */
	public SoftwareComponentInterface getSoftwareComponentStartingWith(String prefix) {
		for (Object o : ContextHolder.getBeansForInterface(SoftwareComponentInterface.class)) {
			SoftwareComponentInterface sc = (SoftwareComponentInterface) o;
			if (null != prefix && null != sc.getName() && sc.getName().startsWith(prefix)) {
				return sc;
			}
		}
		return null;
	}

	private static boolean isLicensed(String product) {
		SystemValidationServiceInterface validation = (SystemValidationServiceInterface) ContextHolder
				.getBeanForInterface(SystemValidationServiceInterface.class);
		SASProduct info = null == validation || null == product ? null : validation.getProductInformation(product);
		return null != info && info.isLicensed();
	}

	/** Whether the validation service licenses the component's product. */
	public boolean checkLicense(SoftwareComponentInterface component) {
		return null != component && isLicensed(component.getProductIdentifier());
	}

	/** Each product asked for, with whether the validation service licenses it. */
	public Map<String, Boolean> checkProductLicenses(UserContextInterface userContext, String[] products) {
		Map<String, Boolean> licensed = new HashMap<String, Boolean>();
		for (String product : products) {
			licensed.put(product, Boolean.valueOf(isLicensed(product)));
		}
		return licensed;
	}
}
