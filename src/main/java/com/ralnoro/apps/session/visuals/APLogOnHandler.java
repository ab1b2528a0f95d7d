/*
 * Declares the callbacks an APLogOn dialog uses: two boolean checks, one of which may throw, a
 * post-read step and a server version lookup.
 */
package com.ralnoro.apps.session.visuals;

import com.ralnoro.apps.netaid.DiscoveredApplicationInfo;

public interface APLogOnHandler {

	boolean logOnValidation(APLogOn aplogon);

	void logOnPostRead(APLogOn aplogon);

	String getServerVersion(DiscoveredApplicationInfo info);

	boolean logOn(APLogOn aplogon) throws Exception;

}
