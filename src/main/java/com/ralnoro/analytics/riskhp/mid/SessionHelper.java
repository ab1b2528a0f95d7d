package com.ralnoro.analytics.riskhp.mid;

import com.ralnoro.risk.common.RiskSession;

import java.util.Properties;

/**
 * "Helper" API that can perform various activities during its initialization (i.e., in an init() method) and as needed thereafter to support server(s) connections.
 */
public interface SessionHelper
{
	/**
	 * Resolve and get the "resolved" identity string for the current server.
	 * 
	 * @param session The MVA RiskSession object&mdash;must not be null.
	 * 
	 * @return Identity string (possibly null).
	 * 
	 * @throws Exception
	 */
	String getIdentityString(RiskSession session) throws Exception;

	/**
	 * Get various configuration properties associated with the current server.
	 * 
	 * @param session MVA RiskSession object.
	 * @return Properties object. Values depend upon which SWC's support the provided session.
	 */
	Properties getConfiguration(RiskSession session) throws Exception;

    /**
     * Gets the configuration properties associated with a Software Component.
     * @param swcName Software Component name.
     * @return Properties Properties belonging to the provided SWC (may be empty).
     */
    Properties getSoftwareComponentProperties(String swcName) throws Exception;
}
