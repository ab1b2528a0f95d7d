/*
 * Looks up the application properties for a risk session. The resolver is called only when the
 * session does not yet hold them, and the result is cached as a session attribute for later calls.
 */
package com.ralnoro.analytics.riskhp.mid.utils;

import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.config.ConfigurationResolver;

import java.util.Properties;

public class SessionUtil
{
	public static final String HPRISK_CONFIGURATION_KEY = "hprisk.configuration";
	
	public static Properties getConfiguration( RiskSession session, ConfigurationResolver configurationResolver ) throws Exception
	{
		Properties p = (Properties)session.getAttribute( HPRISK_CONFIGURATION_KEY );
		if( p == null )
		{
			//resolve the config and cache it in the session...
			p = configurationResolver.getApplicationProperties( session );
			session.setAttribute( HPRISK_CONFIGURATION_KEY, p );
		}
		
		return p;
	}
}
