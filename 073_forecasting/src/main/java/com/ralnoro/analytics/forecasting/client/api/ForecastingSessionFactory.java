package com.ralnoro.analytics.forecasting.client.api;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.logon.ForecastServerNegotiator;
import com.ralnoro.analytics.forecasting.client.impl.ForecastingMidtier;
import com.ralnoro.analytics.forecasting.client.impl.ForecastingSessionImpl;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteArchiveServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteChangeServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteCodeServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteDataSpecificationServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteDiscoveryServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteEnvironmentServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteEventServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteFileServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteFilterProcessorServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteHierarchyServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteInformationServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteModelServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteNoteServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteODSServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteOverrideProcessorServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteProjectServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteProjectSettingsServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteQueryServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteReportServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteScenarioAnalysisServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteServiceArray;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteSessionServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteTimeServiceInterface;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;
import com.ralnoro.analytics.timeseries.commons.PropertiesUtility;
import com.ralnoro.analytics.forecasting.util.wip.WIPServices;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.swing.login.ApplicationContextLogonManager;
import com.ralnoro.swing.login.DirectEnvironmentLogonManager;
import com.ralnoro.swing.login.EnvironmentLogonManager;
import com.ralnoro.swing.login.LogonManager;
import com.ralnoro.swing.login.LogonPackage;
import com.ralnoro.swing.login.LogonStatus;
import com.ralnoro.swing.login.RegistryURLLogonManager;
import com.ralnoro.swing.login.context.DynamicServiceRegistryContextFactory;
import com.ralnoro.swing.login.visual.SwingEnvironmentLogonManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;

/**
 * Simple builder for ForecastingSession objects. 
 * To acquire a session from a Properties instance, that instance carries the logon information:
 * <ul>
 *    <li>forecasting.logon.username: The SAS user name. Required.</li>
 *    <li>forecasting.logon.password: The SAS password for the user name. Required.</li>
 *    <li>forecasting.sas.environment: The name of an available SAS environment. Required.</li>
 *    <li>forecasting.environment.default: The default forecasting environment to use for this session. May be missing.</li>
 *    <li>forecasting.session.description: The description of this session. May be missing.</li>
 * </ul>
 * @see ForecastingSession
 */
public class ForecastingSessionFactory {

	protected static Logger logger = Logger.getLogger(ForecastingSessionFactory.class);

	/**
	 * Only these keys are copied from the JVM system properties into the configuration in
	 * getConfiguration. Any other system property is not seen by applyStandardConfiguration.
	 */
	private static final String SYSTEM_KEYS[] = new String[] { 
			"forecasting.host.registry.url", 
			"forecasting.service.keepalive.period.mins",
            "forecasting.session.keepalive.period.mins", 
            "forecasting.sas.environment",
            "forecasting.sas.environment.lock", 
            "forecasting.environment.default", 
            "forecasting.logon.username",
            "forecasting.logon.password" 
	};

	private static final ForecastingSessionFactory singleton = new ForecastingSessionFactory();

	public static ForecastingSessionFactory getInstance() {
		return singleton;
	}


	/**
	 * Loads every remote service from the package's service loader, then builds the midtier. A
	 * CheckedExceptionWrapper is logged as a warning and yields null instead of an exception. That
	 * null midtier is then handed to the ForecastingSessionImpl constructor.
	 */
	private ForecastingMidtier resolveMidtier(LogonPackage pkg) throws ForecastingException {

		ForecastingMidtier midtier = null;
		try {
			RemoteServiceArray services = new RemoteServiceArray();
			services.archive = (RemoteArchiveServiceInterface) pkg.serviceLoader.loadService(RemoteArchiveServiceInterface.class);
			services.change = (RemoteChangeServiceInterface) pkg.serviceLoader.loadService(RemoteChangeServiceInterface.class);
			services.code = (RemoteCodeServiceInterface) pkg.serviceLoader.loadService(RemoteCodeServiceInterface.class);
			services.dataSpecification = (RemoteDataSpecificationServiceInterface) pkg.serviceLoader.loadService(RemoteDataSpecificationServiceInterface.class);
			services.environment = (RemoteEnvironmentServiceInterface) pkg.serviceLoader.loadService(RemoteEnvironmentServiceInterface.class);
            services.event = (RemoteEventServiceInterface) pkg.serviceLoader.loadService(RemoteEventServiceInterface.class);
			services.file = (RemoteFileServiceInterface) pkg.serviceLoader.loadService(RemoteFileServiceInterface.class);
			services.filterProcessor = (RemoteFilterProcessorServiceInterface) pkg.serviceLoader.loadService(RemoteFilterProcessorServiceInterface.class);
			services.hierarchy = (RemoteHierarchyServiceInterface) pkg.serviceLoader.loadService(RemoteHierarchyServiceInterface.class);
			services.information = (RemoteInformationServiceInterface) pkg.serviceLoader.loadService(RemoteInformationServiceInterface.class);
			services.discovery = (RemoteDiscoveryServiceInterface) pkg.serviceLoader.loadService(RemoteDiscoveryServiceInterface.class);
			services.model = (RemoteModelServiceInterface) pkg.serviceLoader.loadService(RemoteModelServiceInterface.class);
			services.note = (RemoteNoteServiceInterface) pkg.serviceLoader.loadService(RemoteNoteServiceInterface.class);
			services.ods = (RemoteODSServiceInterface) pkg.serviceLoader.loadService(RemoteODSServiceInterface.class);
			services.overrideProcessor = (RemoteOverrideProcessorServiceInterface) pkg.serviceLoader.loadService(RemoteOverrideProcessorServiceInterface.class);
			services.project = (RemoteProjectServiceInterface) pkg.serviceLoader.loadService(RemoteProjectServiceInterface.class);
			services.projectSettings = (RemoteProjectSettingsServiceInterface) pkg.serviceLoader.loadService(RemoteProjectSettingsServiceInterface.class);
			services.query = (RemoteQueryServiceInterface) pkg.serviceLoader.loadService(RemoteQueryServiceInterface.class);
			services.report = (RemoteReportServiceInterface) pkg.serviceLoader.loadService(RemoteReportServiceInterface.class);
			services.scenarioAnalysis = (RemoteScenarioAnalysisServiceInterface) pkg.serviceLoader.loadService(RemoteScenarioAnalysisServiceInterface.class);
            services.session = (RemoteSessionServiceInterface) pkg.serviceLoader.loadService(RemoteSessionServiceInterface.class);
			services.time = (RemoteTimeServiceInterface) pkg.serviceLoader.loadService(RemoteTimeServiceInterface.class);

			// discovery and information are used here, so both must be loaded above before these
			// calls.
			MidtierDescription description = services.discovery.getMidtierDescription();
			boolean projectAutoexec = services.information.isProjectAutoexecEnabled(); //get project autoexec flag
			midtier = new ForecastingMidtier(description, services, projectAutoexec);

			// This is a static field, so each session that resolves a midtier overwrites the
			// labels for all sessions in the JVM.
			UserAction.displayNames = midtier.services.information.getActionLabels();
		} catch (CheckedExceptionWrapper ex) {
			logger.warn("Failed to initialize midtier for SAS environment " + pkg.environment.getDescription(), ex);
			midtier = null;
		}
		return midtier;
	}

	/**
	 * Default properties entry point for a session build.
	 *   
	 * @param initProps The Properties instance providing configuration of the session.
	 * @return A ForecastingSession providing access to forecasting server operations.
	 * 
	 * @throws ForecastingException Indicates that the logon failed or was cancelled.
	 */
	public ForecastingSession createForecastingSession(Properties initProps) throws ForecastingException {			
			
		// Whitespace-only values count as missing, so "   " fails the same way as an absent key
		// (message key 96).
		String username = canonicalPropertyValue(initProps.getProperty("forecasting.logon.username"));
		if ( username == null ) {
			throw new ForecastingException("Missing user name", 96, null);
		}

		String password = canonicalPropertyValue(initProps.getProperty("forecasting.logon.password"));
		if ( password == null  ) {
			throw new ForecastingException("Missing password", 96, null);
		}

		String sasEnvironment = canonicalPropertyValue(initProps.getProperty("forecasting.sas.environment"));
		if ( sasEnvironment == null  ) {
			throw new ForecastingException("Missing SAS environment", 96, null);
		}

		// Optional values. A blank or absent value is passed on as null.
		String desc = canonicalPropertyValue(initProps.getProperty("forecasting.session.description"));
		String fsEnvironment = canonicalPropertyValue(initProps.getProperty("forecasting.environment.default"));
		return createForecastingSession(sasEnvironment, username, password, fsEnvironment, desc);
	}

	/**
	 * Simple environment/user/password entry point for a session build.
	 * 
	 * @param sasEnvironment The name of an available SAS environment, as it is known through the locator service.
	 * @param username The SAS user name.
	 * @param password The SAS password for the SAS user name
	 * @param fsEnvironment The default forecasting environment to use for this session. May be null.
	 * @param desc The description to assign this session to ease runtime identification. May be null.
	 * @return A ForecastingSession providing access to forecasting server operations.
	 * 
	 * @throws ForecastingException Indicates that the logon failed or was cancelled. 
	 */
	public ForecastingSession createForecastingSession(String sasEnvironment, String username, String password, String fsEnvironment, String desc) throws ForecastingException {
		// An IllegalStateException from the logon is wrapped. Any status other than OK, such as a
		// cancelled logon, becomes a ForecastingException carrying the status name.
		LogonPackage pkg = null;
		try {
			DirectEnvironmentLogonManager mgr = new DirectEnvironmentLogonManager();
			applyStandardConfiguration(mgr);
			pkg = mgr.fireLogon(sasEnvironment, username, password);
		} catch (IllegalStateException ex) {
			throw new ForecastingException(ex);
		}
		if (pkg.status != LogonStatus.OK) {
			throw new ForecastingException(new IllegalStateException(pkg.status.toString()));
		}
		return createForecastingSession(pkg, fsEnvironment, desc);
	}

	/**
	 * Allows on-site applications to provide their Spring context.
	 * @param applicationContext The application Spring context.
	 * @param username The SAS user name.
	 * @param password The SAS password for the SAS user name
	 * @param fsEnvironment The default forecasting environment to use for this session. May be null.
	 * @param desc The description to assign this session to ease runtime identification. May be null.
	 * @return A ForecastingSession providing access to forecasting server operations.
	 * 
	 * @throws ForecastingException Indicates that the logon failed or was cancelled. 
	 */
	public ForecastingSession createForecastingSession(ApplicationContext applicationContext, String username, String password, String fsEnvironment, String desc) throws ForecastingException {
		LogonPackage pkg = null;
		try {
			ApplicationContextLogonManager mgr = new ApplicationContextLogonManager(applicationContext);
			applyStandardConfiguration(mgr);
			pkg = mgr.fireLogon(username, password);
		} catch (IllegalStateException ex) {
			throw new ForecastingException(ex);
		}
		if (pkg.status != LogonStatus.OK) {
			throw new ForecastingException(new IllegalStateException(pkg.status.toString()));
		}
		return createForecastingSession(pkg, fsEnvironment, desc);
	}

	/**
	 * Allows already logged on applications to quickly hook into the Forecasting Client services. Sets the SecurityContext, and ServiceLoader for the particular installation.
	 * @param pkg The logon detail responses from machine logon actions.
	 * @param fsEnvironment The default forecasting environment to use for this session. May be null.
	 * @param desc The description to assign this session to ease runtime identification. May be null.
	 * @return A ForecastingSession providing access to forecasting server operations.
	 * 
	 * @throws ForecastingException Indicates that the session could not be created. 
	 */
	@SuppressWarnings("resource")
	public ForecastingSession createForecastingSession(LogonPackage pkg, String fsEnvironment, String desc) throws ForecastingException {

		// This is installed before resolveMidtier, so the service loading and remote calls there
		// happen with this package's security context already in place.
		SecurityContextHolder.setSecurityContext(pkg.securityContext);
		ForecastingMidtier midtier = resolveMidtier(pkg);

		ForecastingSession forecastingSession = null;
		try {
			try {
                // Any construction failure, including one from WIPServices, becomes code 43. The
                // outer catch then wraps it again as a ForecastingException. Nothing is closed
                // because forecastingSession is still null.
                forecastingSession = new ForecastingSessionImpl(midtier, pkg, new WIPServices(pkg.serviceLoader), desc);
			} catch (Exception e) {
				throw new ForecastingSessionException("Forecasting Session can not be created.", 43, null, e);
			}

			// Auto-connect rules. With no environments, nothing is selected. With exactly one,
			// that one is used whatever fsEnvironment says. With several, fsEnvironment is used
			// only if it matches a listed name ignoring case. A null fsEnvironment never matches.
			// Example: with "Dev" and "Prod" listed, "prod" is selected and passed on in the
			// caller's spelling "prod", not "Prod".
			EnvironmentDescription environments[] = forecastingSession.getEnvironmentDescriptions();
			String selected = null;
			if (environments != null && environments.length > 0) {
				if (environments.length != 1 ) {
					selected = fsEnvironment;
					// just looking for this one on the list.
					boolean found = false;
					for (int i = 0; i < environments.length; i++) {
						if (environments[i].getName().equalsIgnoreCase(selected)) {
							found = true;
							break;
						}
					}
					if ( !found ) {
						selected = null;
					}
				} else {
                    // there is only one environment listed; ignore the preferred
        			selected = environments[0].getName();
				}
			}
			if ( selected != null ) {
                // A failed auto-connect is only logged. The session is still returned, just not
                // connected to an environment.
                try {
           			forecastingSession.setEnvironment(selected);
                } catch (Throwable t) {
                	logger.error("Failed to auto-connect during session creation to environment " + selected, t);
                }
			}
			return forecastingSession;
		} catch (Exception ex) {
			// Close the session before rethrowing
			if (forecastingSession!=null) {
				// Errors from close are discarded so that the original failure is the one
				// rethrown.
				try { forecastingSession.close(); } catch (Exception ex2) {}
			}
			throw new ForecastingException(ex);
		}
	}

	/**
	 * Canonicalization routine for property values.
	 * @param value The property value
	 * @return Trimmed value. Null for missing or zero length values.
	 */
	private String canonicalPropertyValue(String value) {
		// Example: " abc " becomes "abc", and "" or "  " becomes null.
		if ( value == null ) {return null;}
		value = value.trim();
		if ( value.length() == 0 ) {return null;}
		return value;
	}

	/**
	 * Provides a consistent configuration applicator for a variety of logon managers. 
	 *   
	 * @param mgr The manager to configure.
	 * 
	 * @see DirectEnvironmentLogonManager
	 * @see RegistryURLLogonManager
	 * @see SwingEnvironmentLogonManager
	 */
	public static void applyStandardConfiguration(LogonManager mgr) {
		// Non-numeric keep-alive values make parseInt throw NumberFormatException. That exception
		// is not an IllegalStateException, so the createForecastingSession callers do not wrap it.
		Properties p = getConfiguration();

		mgr.setReferenceClass(ForecastingSessionFactory.class);

		// Periods are in minutes. The defaults are 10 for the security context and 15 for stateful
		// services.
		int sessionPeriod = Integer.parseInt(p.getProperty("forecasting.session.keepalive.period.mins", "10"));
		mgr.setSecurityContextKeepAlivePeriod(sessionPeriod);

		int servicePeriod = Integer.parseInt(p.getProperty("forecasting.service.keepalive.period.mins", "15"));
		mgr.setStatefulServiceKeepAlivePeriod(servicePeriod);

		// These type checks are independent rather than else-if, so a manager matching several
		// types receives every matching block.
		if (mgr instanceof RegistryURLLogonManager) {
			RegistryURLLogonManager mgr2 = (RegistryURLLogonManager) mgr;
			mgr2.useApplicationContext(true);
			DynamicServiceRegistryContextFactory factory = new DynamicServiceRegistryContextFactory(ForecastingSessionFactory.class);

			factory.addImportGroup("wip");
			factory.addImportGroup("content");
			factory.addImportGroup("forecastserver");

			factory.setApplicationPropagationEnabled(true);
			factory.setSecurityContextPropagationEnabled(true);
			factory.setStatefulServicesEnabled(true);
			mgr2.setContextFactory(factory);
			mgr2.addStatefulServiceKeepAliveTarget("Web Infra Platfrm ClntAccss 9.3");
		}
		if (mgr instanceof EnvironmentLogonManager) {
			EnvironmentLogonManager mgr2 = (EnvironmentLogonManager) mgr;
			mgr2.setNegotiatorDelegate(new ForecastServerNegotiator());
		}
		if (mgr instanceof SwingEnvironmentLogonManager) {
			SwingEnvironmentLogonManager mgr2 = (SwingEnvironmentLogonManager) mgr;
			mgr2.setPreCheckSitePolicies(true);
		}
		if ( mgr instanceof ApplicationContextLogonManager) {
			ApplicationContextLogonManager mgr2 = (ApplicationContextLogonManager) mgr;
			mgr2.addStatefulServiceKeepAliveTarget("Web Infra Platfrm ClntAccss 9.3");
		}
	}

	/**
	 * Establishes the default configuration resolution action. Loads the file defined by the 'forecasting.config' system property,
	 * then copies the known system properties over it.
	 * 
	 * @return A Properties instance containing the default configuration.
	 */
	public static Properties getConfiguration() {
		Properties p = new Properties();
		// A missing or blank forecasting.config means no file is read. A path that does not exist
		// is logged and the result holds only the copied system properties.
		String path = System.getProperty("forecasting.config");
		try {
			if ( path != null && path.trim().length() > 0 ) {
				PropertiesUtility.loadFileProperties(new FileInputStream(path), p, true);
			}
		} catch (FileNotFoundException ex) {
			logger.warn("Configuration file not found: " + path);
		}
		// This copy runs after the file is loaded, so for the SYSTEM_KEYS entries the copy is
		// applied last.
		PropertiesUtility.copy(System.getProperties(), p, SYSTEM_KEYS);
		return p;
	}

}
