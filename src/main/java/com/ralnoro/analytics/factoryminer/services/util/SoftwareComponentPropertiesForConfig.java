/*
 * Supplies the base class with a configuration service and a component name, which its
 * initialize() uses to read settings, and turns those settings into options. obtainOptions copies
 * the project folder and the logical workspace server name into options under the fcmrsvrc keys.
 * It then asks the metadata server for that logical server and, when a server context is found,
 * stores the context's name as the scheduling context. obtainVMArgs adds nothing, and because the
 * component name is static, the last constructor given a name sets it for every instance.
 */
package com.ralnoro.analytics.factoryminer.services.util;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.ServerContextInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

/**
 * Concrete class for obtaining configuration settings.
 *  
 * @see SoftwareComponentPropertiesForService
 */
@Component
public class SoftwareComponentPropertiesForConfig extends SoftwareComponentProperties {
	
	private static final Logger logger = Logger.getLogger(SoftwareComponentPropertiesForConfig.class);
	
	// SAS metadata that define the workspace server we need and the Project Folder within which the models
	// are located.
	private static final String appFCMRProjectFolder = "App.FCMR.ProjectFolder";
	private static final String appFCMRWorkspaceServerName = "App.FCMR.LogicalWorkspaceServerName";
	
	// Option keys under which the values from the above property settings, and values derived from them,
	// are stored.
	public static final String KEY_PROJECT_FOLDER = "fcmrsvrc.project.folder";
	public static final String KEY_WORKSPACE_SERVER_NAME = "fcmrsvrc.logical.workspaceserver.name";
	
	public static final String KEY_MODEL_SCHEDULING_CONTEXT = "fcmrsvrc.model.scheduling.context";
	
	@Autowired
	private ConfigurationServiceInterface configService;
	
	@Autowired
	private UserSessionFactory userSessionFactory;
	
	/**
	 * Shared by all instances and null until the one-argument constructor runs; while it is null,
	 * the base readConfig logs a warning and hands null properties to obtainOptions.
	 */
	private static String componentName = null;
	
	public SoftwareComponentPropertiesForConfig() {
		super();
		logger.debug("Create SoftwareComponentPropertiesForConfig()");
	}
	
	public SoftwareComponentPropertiesForConfig(String inputComponentName) {
		super();
		logger.debug("Create SoftwareComponentPropertiesForService(\"" + inputComponentName + "\")");
		componentName = inputComponentName;
	}
	
	@Override
	public ConfigurationServiceInterface getConfigService() {
		return this.configService;
	}
	
	@Override
	String getSoftwareComponentName() {
		return componentName;
	}
	
	@Override
	Properties obtainOptions(Properties options, Properties inputProperties) {
		
		// When no settings were read, options comes back as given, which in the base initialize()
		// is a fresh empty Properties.
		if (inputProperties == null) {
			logger.debug("The Properties parameter was null.");
		} else {
			
			String propertyValue = null;
			
			// Get the Project Folder
			propertyValue = inputProperties.getProperty(appFCMRProjectFolder, "");
			options.setProperty(KEY_PROJECT_FOLDER, propertyValue);
			logger.debug("Setting the option property \"" + KEY_PROJECT_FOLDER + "\" to \"" + propertyValue + "\"");
			
			// Get the Logical Workspace Server name and store it as-is.
			propertyValue = inputProperties.getProperty(appFCMRWorkspaceServerName, "");
			String workspaceServerName = propertyValue;
			options.setProperty(KEY_WORKSPACE_SERVER_NAME, propertyValue);
			logger.debug("Setting the option property \"" + KEY_WORKSPACE_SERVER_NAME + "\" to \"" + propertyValue + "\"");
			
			// Access the logical workspace server name and get the context and store it
			propertyValue = getContextFromLogicalWorkspaceServerName(workspaceServerName);
			if (propertyValue != null) {
				options.setProperty(KEY_MODEL_SCHEDULING_CONTEXT, propertyValue);
				logger.debug("Setting the option property \"" + KEY_MODEL_SCHEDULING_CONTEXT + "\" to \"" + propertyValue + "\"");
			}

		}
		
		return options;
	}

	@Override
	Properties obtainVMArgs(Properties vmArgs, Properties props) {
		return vmArgs;
	}

	private String getContextFromLogicalWorkspaceServerName(String wsName) {
		String context = null;
		// Setup a hook into the SAS MetaData Server to obtain the Context used to schedule models
		SecurityContext securityContext = SecurityContextHolder.getContext();
		// Uses the security context bound to the calling thread, so the lookup runs as whoever
		// triggered initialize(); this call sits outside the try, so its exceptions reach the
		// caller.
		SessionContextInterface localSession = userSessionFactory.getLocalSession(securityContext);
		try {
			UserContextInterface uci = localSession.getUserContext();
			ServerInterface server = uci.getAuthServer();
			Filter filter = new Filter("Name", 0, wsName);
			filter.setType("LogicalServer");

			// search for our logical workspace
			List<com.ralnoro.services.information.metadata.ServerInterface> servers = server.search(filter);
			// Every matching server is visited, so a later server with a context overwrites the
			// name taken from an earlier one, and a server without a context leaves the earlier
			// value in place.
			for (com.ralnoro.services.information.metadata.ServerInterface si : servers) {
				ServerContextInterface sci = getApplicationContextForServer(si);
				if (sci != null) {
					context = sci.getName();
				} else {
					logger.fatal(si.getName() + " has no application context");
				}
			}
		} catch (Exception ex) {
			// Any failure is only logged, so the method returns null or the name found before the
			// failure.
			logger.error("Unable to get context for scheduling models;"
					+ " exception caught: " + ex);
		}
		
		return context;
	}
	
	/**
	 * @param serverInterface
	 * @return compute server context for given metadata LogicalServer
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	private ServerContextInterface getApplicationContextForServer(
			com.ralnoro.services.information.metadata.ServerInterface serverInterface) throws ServiceException,
			RemoteException {
		// Entries are checked in list order: the first LogicalServerInterface is searched
		// recursively and its result is returned even when null, which skips later entries, and
		// the first ServerContextInterface is returned directly; an empty list yields null.
		List<com.ralnoro.services.information.metadata.ServerInterface> servedList = serverInterface.getServed();
		for (com.ralnoro.services.information.metadata.ServerInterface si : servedList) {
			if (si instanceof LogicalServerInterface) {
				return getApplicationContextForServer(si);
			} else if (si instanceof ServerContextInterface) {
				return (ServerContextInterface) si;
			}
		}
		return null;
	}

}
