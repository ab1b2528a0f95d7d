package com.ralnoro.bidata.reportDataManager;

import javax.servlet.http.HttpSession;

/**
 * Static helpers for session attributes. Both accept a null HttpSession: the getter then returns
 * null and the setter does nothing, so callers need no session check of their own.
 */
public class ReportDataManagerContextUtil {
	
	/**
	 * Key to saving ReportDataManager in the session context
	 */
	public static final String REPORT_DATA_MANAGER = "com.ralnoro.bidata.reportDataManager.ReportDataManager";

	/**
	 * Convenience method that gets a value from the HttpSession attribute that we know to be
	 * a valid object.  We do not do the conversion in this method since it is up to the caller
	 * to know the correct type of object (Could be a Map for information about one 
	 * object or a list for multiple objects.)
	 * 
	 * @param httpSession
	 * @param attributeKey
	 * @return Object or null (if we had a problem loading it)
	 */
	public static Object getSessionAttribute(HttpSession httpSession, String attributeKey) {
		
		Object result = null;
		if (httpSession != null) {
			result = httpSession.getAttribute(attributeKey);
		}
		return result;
	}

	/**
	 * Direct helper method for setting an attribute in the session context.
	 * 
	 * @param httpSession
	 * @param attributeKey
	 * @param attributeValue
	 */
	public static void setSessionAttribute(HttpSession httpSession, String attributeKey, Object attributeValue) {
		// Without a session the value is dropped, so a later get also returns null.
		if (httpSession != null) {
			httpSession.setAttribute(attributeKey, attributeValue);
		}
	}

}
