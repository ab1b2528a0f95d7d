/*
 * Declares the admin operations for listing and logging off user sessions, listing, checking and
 * releasing locked objects, reading and updating environment data, storing an app config and
 * answering client pings, each able to throw CIException.
 */
package com.ralnoro.ci.services.common.admin;

import com.ralnoro.ci.services.common.error.CIException;

import java.util.List;

public interface AdminProxy {
	public List<UserSessionVO> getUserSessions() throws CIException;
	public void logOffSessions(List<UserSessionVO> sessionIds) throws CIException;
	public List<LockedObjectVO> getLockedObjects() throws CIException;
	public List<String> getReleaseWarnings(List<LockedObjectVO> locks) throws CIException;
	public void releaseLockedObjects(List<LockedObjectVO> locks) throws CIException;
	public String getEnvironmentVariables() throws CIException;
	public void updateEnvironmentVariables(String promptLoaderId) throws CIException;
	public void setAppConfig(String appConfig) throws CIException;
	public void clientPingResponse(String uniqueClientID) throws CIException;

}
