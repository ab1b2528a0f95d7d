package com.ralnoro.analytics.mfg.warranty.core;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * The configuration information analytics platform needs to expose to run
 * this project.
 *
 */
public class AnalyticsPlatformInfo {
	
	/**
	 * These constants form the complete set of keys. The constructor is private, so no other keys
	 * can be created.
	 */
	public static final AnalyticsPlatformInfo OMR_HOST =  new AnalyticsPlatformInfo("omr_host");
	public static final AnalyticsPlatformInfo OMR_PORT = new AnalyticsPlatformInfo("omr_port");
	public static final AnalyticsPlatformInfo OMR_USER = new AnalyticsPlatformInfo("omr_user");
	public static final AnalyticsPlatformInfo OMR_PASSWORD = new AnalyticsPlatformInfo("omr_password");
	public static final AnalyticsPlatformInfo OMR_DEFAULT_AUTH_DOMAIN = new AnalyticsPlatformInfo("default_auth_domain");
	public static final AnalyticsPlatformInfo OMR_REPOSITORY = new AnalyticsPlatformInfo("omr_repository");
	public static final AnalyticsPlatformInfo RMI_PORT = new AnalyticsPlatformInfo("rmi_port");
	public static final AnalyticsPlatformInfo HTTP_PORT = new AnalyticsPlatformInfo("http_port");
	public static final AnalyticsPlatformInfo PLATFORM_RMI_PORT = new AnalyticsPlatformInfo("platform_rmi_port");
	public static final AnalyticsPlatformInfo HTTP_ENABLED = new AnalyticsPlatformInfo("http_enabled");
	public static final AnalyticsPlatformInfo DISCOVERY_ENABLED = new AnalyticsPlatformInfo("discovery_enabled");
	public static final AnalyticsPlatformInfo AP_DEPLOYMENT_SOFT_COMP_NAME = new AnalyticsPlatformInfo("software_component");
	
	
	/**
	 * Private, as only instances declared within this class
	 * will be legal to use in the platform.
	 * 
	 * @param key -- key into the analytics platform settings loaded from server.config
	 */
	private AnalyticsPlatformInfo(String key) {
		if(key == null) {
			throw new IllegalArgumentException("Expected key value in simple Configuration constructor");
		}
		_key = key;
	}
	
	/**
	 * The key used to access the platform's value for a setting is merely
	 * a variable name for a setting desired that needs to be obtained
	 * from the platform.
	 * 
	 */
	private final String _key;
	
	/**
	 * This must stay above the static block. Static initializers run in text order, and the block
	 * fills this field.
	 */
	private static Properties _siteSpecificConfigs = new Properties();
	
	static {
		// The block runs on the first use of this class. If it throws, the JVM reports an
		// ExceptionInInitializerError and the class stays unusable for the rest of the run.
		String serverStartDir = System.getProperty("ap.home");	
		if(serverStartDir == null) {
			throw new IllegalArgumentException("Need to start JVM with -Dap.home option to identify configured location of Analytics Platform");
		}
		try {
			File serverDirectory = new File(serverStartDir);
			String canonServerPath = serverDirectory.getCanonicalPath();
			File analyticsPlatformConfig = new File(canonServerPath+"/server.config");
			if(!(analyticsPlatformConfig.exists())) {
				String pathToServerConfigFile = analyticsPlatformConfig.getAbsolutePath();
				// This is caught just below and reported as the IllegalArgumentException there,
				// like any other load failure.
				throw new Exception("Failed to find Analytics Platform server.config file: [" + pathToServerConfigFile + "]");
			}
			Properties warrantyAppConfigProps = new Properties();
			try (FileInputStream configStream = new FileInputStream(analyticsPlatformConfig)) {
				warrantyAppConfigProps.load(configStream);
			}
			_siteSpecificConfigs.putAll(warrantyAppConfigProps);
			System.out.println("Loaded Analytics Platform server.config properties from ["+analyticsPlatformConfig.getAbsolutePath()+"]");
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new IllegalArgumentException("Failed to find server.config file for Analytics Platform in [" + serverStartDir + "]");
		}
	}
	
	public String getValue() {
		// Returns the raw string from server.config, or null when the key is absent.
		return _siteSpecificConfigs.getProperty(_key);
	}

}
