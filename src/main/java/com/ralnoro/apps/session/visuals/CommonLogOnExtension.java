package com.ralnoro.apps.session.visuals;

import com.ralnoro.apps.session.DiscoveredServerInfo;

/**
 * The CommonLogOnExtension interface is used by the common logon dialog to
 * provide hooks into the logon process that can be controlled by the
 * application.
 *
 * @see CommonLogOn
 */
public interface CommonLogOnExtension {

	/**
	 * Called by the logon class after all the logon fields have been validated.
	 *
	 * @param commonLogonDialog A reference to the common logon dialog that is performing the validation
	 * @return boolean If true, common logon will continue on to the logon method.
	 * If false, the connection is aborted.
	 */
	boolean commonLogOnValidation(CommonLogOn commonLogonDialog);

	/**
	 * Called by the logon class after the logon method is called, and success is
	 * indicated.
	 *
	 * @param commonLogonDialog A reference to the common logon dialog that is performing the validation.
	 */
	void commonLogOnPostRead(CommonLogOn commonLogonDialog);

	/**
	 * Gets the version string associated with the provided DiscoveredServerInfo object.
     *
	 * @param dsi The DiscoveredServerInfo object.
	 * @return The version of the server associated with the provided DiscoveredServerInfo object.
     *
	 * @see com.ralnoro.apps.session.DiscoveredServerInfo
     *
	 */
	String getServerVersion(DiscoveredServerInfo dsi);

}
