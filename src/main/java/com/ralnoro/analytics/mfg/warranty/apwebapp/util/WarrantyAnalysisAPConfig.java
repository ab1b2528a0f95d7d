/*
 * Lazily created singleton that holds the properties loaded from the app.config file and builds
 * directory paths under the app server's home path. getInstance creates the object, and its
 * constructor loads the file once. The paths are built as the home path, then apps,
 * SASWarrantyAnalysis, and a file or lib name. No separator is inserted directly after the home
 * path.
 */
package com.ralnoro.analytics.mfg.warranty.apwebapp.util;

import com.ralnoro.apps.session.server.AppServerImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public final class WarrantyAnalysisAPConfig {

    public static final String	JWS_CLIENT_APPSERVER_URL		= "webstart.client.appserver.url";
    public static final String	JWS_CLIENT_RESTRICT_HOST		= "webstart.client.restrict.host";
    public static final String	JWS_CLIENT_INITIAL_HEAP_SIZE	= "webstart.client.initial.heap.size";
    public static final String	JWS_CLIENT_MAX_HEAP_SIZE		= "webstart.client.max.heap.size";

    private static final String APPS_DIR_NAME					= "apps";
    private static final String LIB_DIR_NAME					= "lib";
    private static final String APP_CONFIG_FILENAME				= "app.config";
    private static final String WRTYANL_AP_DIR_NAME				= "SASWarrantyAnalysis";

    private static AppServerImpl _appServer	= AppServerImpl.getInstance();
    private final Properties _appConfigProperties;

    private static WarrantyAnalysisAPConfig _instance;

    private WarrantyAnalysisAPConfig() {

	String propertiesFile = getConfigFilePath();
	_appConfigProperties = new Properties();

	// If loading fails, the trace is printed and the properties stay empty, so
	// getAppConfigProperty returns null for every key.
	try (FileInputStream in = new FileInputStream(propertiesFile)) {
	    _appConfigProperties.load(in);
	} catch (FileNotFoundException e) {
	    e.printStackTrace();
	} catch (IOException e) {
	    e.printStackTrace();
	}

    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized WarrantyAnalysisAPConfig getInstance() {
	if (_instance == null) {
	    _instance = new WarrantyAnalysisAPConfig();
	}
	return _instance;
    }

    public String getAPPort() {
	return (String)_appServer.getConfiguration().get("registry_port");
    }

    /**
     * For example, home "/opt/ap/" gives "/opt/ap/apps/SASWarrantyAnalysis/lib".
     */
    public String getLibDir() {
	return new StringBuffer().append(getHomePath())
				 .append(File.separator)
				 .append(LIB_DIR_NAME)
				 .toString();
    }

    /**
     * For example, home "/opt/ap/" gives "/opt/ap/lib".
     */
    public String getAPLibDir() {
	return new StringBuffer().append(getAPHomePath())
				 .append(LIB_DIR_NAME)
			 .toString();
    }

    public String getAppConfigProperty(final String key) {
	return (_appConfigProperties != null) ? _appConfigProperties.getProperty(key) : null;
    }

    private String getConfigFilePath() {
	return new StringBuffer().append(getHomePath())
				 .append(File.separator)
				 .append(APP_CONFIG_FILENAME)
				 .toString();
    }

    private String getHomePath() {

	return new StringBuffer().append(getAPHomePath())
				 .append(APPS_DIR_NAME)
				 .append(File.separator)
				 .append(WRTYANL_AP_DIR_NAME)
			 .toString();

    }

    private String getAPHomePath() {
	return _appServer.getHomePath();
    }

}
