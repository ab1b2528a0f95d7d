package com.ralnoro.analytics.riskhp.mid.export;

import javax.servlet.http.HttpServletRequest;

/**
 * The base interface with which all export classes will implement.
 * This operates using an implementation of a Runnable and holds what is to be exported.
 *
 */
public interface ExportRunnableInterface extends Runnable{
	
	/**
	 * @return the request (mainly for the session)
	 */
	public HttpServletRequest getRequest();
	/**
	 * @param request the request (mainly for the session)
	 */
	public void setRequest(HttpServletRequest request);
	/**
	 * @return get the data to be exported
	 */
	public Object getData();
	/**
	 * Set the data to be exported
	 * @param data the data to be exported
	 */
	public void setData(Object data);
	
	/**
	 * Simple utility to obtain the GUID used for storing export data in the session
	 * @return the GUID
	 */
	public String getSessionDataKey();
	/**
	 * Simple utility to set the GUID used for storing export data in the session
	 * @param guid the GUID
	 */
	public void setSessionDataKey(String guid);
}
