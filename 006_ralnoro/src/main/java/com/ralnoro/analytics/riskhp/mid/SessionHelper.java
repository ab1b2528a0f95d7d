package com.ralnoro.analytics.riskhp.mid;

import com.ralnoro.risk.common.RiskSession;

import java.util.Properties;

/**
 * Interface for the SAS BOX specific helper functions that the HP Risk Adapter needs.</br>
 * This helps us keep the mid tier of SAS BOX insulated from HP Risk specific code.
 */
public interface SessionHelper {
	
	/**
	 * Returns the identity string for the user of the given session
	 * @param riskSession
	 */
	public String getIdentityString(final RiskSession riskSession) throws Exception;
	
	/**
	 * Returns the app config options </br>
	 */
	public Properties getConfiguration(final RiskSession riskSession) throws Exception;
	
}
