package com.ralnoro.bidata.reportModel;

import javax.servlet.http.HttpSession;

/**
 * Same null-session rules as the data manager helpers: reads give null and writes are skipped.
 * ReportModelManager.instance looks its manager up under REPORT_MODEL_MANAGER, so changing that
 * string gives existing sessions a new, empty manager.
 */
public class ReportModelManagerContextUtil {
	
	/**
	 * Key to saving ReportModelManager in the session context
	 */
	public static final String REPORT_MODEL_MANAGER = "com.ralnoro.bicommon.shared.report.ReportModelManager";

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
		if (httpSession != null) {
			httpSession.setAttribute(attributeKey, attributeValue);
		}
	}

}
