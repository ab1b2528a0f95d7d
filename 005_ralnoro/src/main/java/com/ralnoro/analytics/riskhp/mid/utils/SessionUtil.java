/*
 * Caches application configuration per risk session as a session attribute, and passes component
 * property lookups straight to the resolver.
 */
package com.ralnoro.analytics.riskhp.mid.utils;

import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.config.ConfigurationResolver;

import java.util.Properties;

public class SessionUtil {
	
 	public static final String HPRISK_CONFIGURATION_KEY = "hprisk.configuration";
 	
	public static Properties getConfiguration(RiskSession session, ConfigurationResolver configurationResolver) throws Exception {
		Properties p = (Properties) session.getAttribute(HPRISK_CONFIGURATION_KEY);
		// The first call for a session resolves and stores the Properties; later calls return that
		// same object, so changes to it persist for the session.
		if (p == null) {
			p = configurationResolver.getApplicationProperties(session);
			session.setAttribute(HPRISK_CONFIGURATION_KEY, p);
		}
		return p;
	}
	
	public static Properties getSoftwareComponentProperties(String swcName, ConfigurationResolver configurationResolver) throws Exception {
		return configurationResolver.getSoftwareComponentProperties(swcName);
	}

}
