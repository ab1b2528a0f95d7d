/*
 * Builds a configuration Properties object from built-in defaults plus command-line flag/value
 * pairs, checks that every known flag resolved to a non-empty value, and then passes the
 * properties to Config. The static alias map translates each flag into a property key, and the
 * same map drives both parsing and validation. The initialized flag is raised before the work
 * starts and cleared again on a missing value or an exception. Until initialize succeeds,
 * createSession logs an error.
 */
package com.ralnoro.analytics.crm.util;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.util.client.Utilities;
import com.ralnoro.ci.services.common.util.Config;
import com.ralnoro.ci.services.common.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * CIServicesContext is a utility that initializes the CI Services
 * configuration. It requires 3 parameters that have no defaults.
 * The parameters are:
 * 
 * -metaserver - the metadata server host
 * -userId - the user name
 * -password - the password for -userid
 *
 */
public class CIServicesContext {
    private static final String META_SERVER_PARAM = "-metaserver";
    private static final String META_SERVER_PORT_PARAM = "-metaport";
    private static final String META_REPOS_PARAM = "-metarepository";
    private static final String META_DOMAIN_PARAM = "-domain";
    private static final String META_PW_PARAM = "-password";
    private static final String META_USER_PARAM = "-userid";
    private static final String SPRING_CTX_PARAM = "-springcontext";

    // Map of the aliases the init method below will look for on the command line.
    private static Map<String, String> alias = new HashMap<String, String>();
    static {
        // Keys must stay lowercase because each argument is lowercased before it is looked up
        // here.
        alias.put(META_SERVER_PARAM, "omr_host");
        alias.put(META_SERVER_PORT_PARAM, "omr_port");
        alias.put(META_REPOS_PARAM, "omr_repository");
        alias.put(META_DOMAIN_PARAM, "auth.domain");
        alias.put(META_PW_PARAM, "sas.pw");
        alias.put(META_USER_PARAM, "sas.user");
        alias.put(SPRING_CTX_PARAM, "spring.context");
    };

    protected static ResourceHelper helper;
    static {
        helper = new ResourceHelper("com.ralnoro.analytics.crm.util.client.UtilResources");
    }

    private static final String MISSING_PARAM = "Utilities.CIServices.missing.param.fmt.txt";
    private static final String FOUND_PARAM = "Utilities.CIServices.available.param.fmt.txt";
    private static final String CI_SVCS_OK = "Utilities.CIServices.init.ok.txt";
    private static final String CI_SVCS_NO_INIT = "Utilities.CIServices.not.initialized.txt";

    private static boolean initialized = false;

    // Default configuration values.
    interface Defaults {
        String springCtx = "classpath:spring-config/ci-services-util-context.xml";
        String serverPort = "8561";
        String repository = "Foundation";
        String domain = "DefaultAuth";
    }

    public static String createSession() {
        if (initialized){
            return null;
        } else {
            Utilities.logError(helper.getResource(CI_SVCS_NO_INIT));
        }
        return null;
    }

    public static synchronized boolean initialize(String[] params) {
        try {
            if (!initialized) {
                // Raised early so a concurrent or repeated call skips the body; it is lowered
                // again below on failure, which lets a later call retry.
                initialized = true;

                Properties configProps = new Properties();
                // Defaults go in first so that a command-line value for the same key overwrites
                // them; host, user id and password get no default.
                configProps.put(alias.get(SPRING_CTX_PARAM), Defaults.springCtx);
                configProps.put(alias.get(META_SERVER_PORT_PARAM), Defaults.serverPort);
                configProps.put(alias.get(META_REPOS_PARAM), Defaults.repository);
                configProps.put(alias.get(META_DOMAIN_PARAM), Defaults.domain);

                for (int i = 0; i < params.length; i++) {
                    String paramName = params[i].toLowerCase().trim();

                    if (alias.containsKey(paramName)) {
                        final Object paramKey = alias.get(paramName);
                        // The value is the next argument, and ++i moves past it so it is not read
                        // as a flag. For example, {"-MetaServer", " host1 "} stores "host1" under
                        // omr_host. A flag given as the last argument throws
                        // ArrayIndexOutOfBoundsException, which is caught below.
                        final Object value = params[++i].trim();
                        configProps.put(paramKey, value);
                    }
                }

                // Every known flag is checked in one pass, so all missing ones are logged rather
                // than only the first.
                for (String key : alias.keySet()) {
                    String val = (String) configProps.get(alias.get(key));
                    if (StringUtil.isEmpty(val)) {
                        Utilities.logError(helper.getResource(MISSING_PARAM, new Object[] { key }));
                        if (initialized) initialized = !initialized;
                        continue;
                    }
                    // Never write the password itself to the log.
                    String shownVal = META_PW_PARAM.equals(key) ? "********" : val;
                    Utilities.logMessage(helper.getResource(FOUND_PARAM, new Object[] { key, shownVal}));
                }

                if (initialized) {
                    // Reached only when every alias resolved to a non-empty value.
                    Config.initialize(configProps);
                    Utilities.logMessage(helper.getResource(CI_SVCS_OK));
                }
            }
        } catch (Exception e) {
            // Any failure, including one inside Config.initialize, leaves the class uninitialized
            // so a later call can try again.
            initialized = false;
            e.printStackTrace();
        }

        return initialized;
    }
}
