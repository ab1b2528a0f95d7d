/*
 * Serializable record of which cluster node a session belongs to, when the session started, when
 * this record was made, whether the user is still logged in and who the session user is.
 */
package com.ralnoro.ci.services.common.session;

import java.io.Serializable;

import org.apache.commons.lang.time.DateFormatUtils;

public class SessionAffiliation implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private final String clusterID;
	private final long createdTime;
	private final long startDate;
	private boolean loggedIn;
	String sessionUser;
	
	public SessionAffiliation(String clusterID, long startDate, boolean loggedIn) {
		this.clusterID = clusterID;
		// Creation time comes from the local clock at construction; getAge measures from it, so a
		// record created at 1000 ms and read at 4000 ms has age 3000.
		this.createdTime = System.currentTimeMillis();
		this.startDate = startDate;
		this.loggedIn = loggedIn;
	}
	
	public String getClusterID() {
		return clusterID;
	}
	
	public long getCreatedTime() {
		return createdTime;
	}
	
	public long getAge() {
		return System.currentTimeMillis() - getCreatedTime();
	}
	
	public long getStartDate() {
		return startDate;
	}
	
	public String getStartDateAsString() {
		return DateFormatUtils.ISO_DATETIME_TIME_ZONE_FORMAT.format(getStartDate());
	}
	
	public String getCreatedTimeAsString() {
		return DateFormatUtils.ISO_DATETIME_TIME_ZONE_FORMAT.format(getCreatedTime());
	}
	
	public boolean isLoggedIn() {
		return loggedIn;
	}
	
	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}
	
	public String getSessionUser() {
		// A missing user is replaced by "Unknown" and stored, so later calls and toString never
		// see null.
		if (sessionUser == null) {
			sessionUser = "Unknown";
		}
		return sessionUser;
	}
	
	public void setSessionUser(String sessionUser) {
		this.sessionUser = sessionUser;
	}
	
	@Override
	public String toString() {
		// Fields are joined with slashes; the age is computed at call time, so the string differs
		// between calls.
		StringBuilder sb = new StringBuilder()
			.append(getClusterID()).append("/")
			.append(getSessionUser()).append("/")
			.append(getCreatedTimeAsString()).append("/")
			.append(getAge()).append("/")
			.append(getStartDateAsString()).append("/")
			.append(isLoggedIn());
		return sb.toString();
	}
}
