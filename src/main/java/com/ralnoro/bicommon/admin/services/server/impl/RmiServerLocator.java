package com.ralnoro.bicommon.admin.services.server.impl;

public class RmiServerLocator
{
	/**
	 * Used when setRmiServerName is never called.
	 */
	private String rmiServerName = "localhost";
	/**
	 * Sets the RMI server name
	 * @param rmiServerName String
	 */
	public void setRmiServerName(String rmiServerName) {
		this.rmiServerName = rmiServerName;
	}
	/**
	 * Returns the RMI server name
	 * @return String
	 */
	public String getRmiServerName() {
		return rmiServerName;
	}
}
