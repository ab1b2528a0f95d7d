/*
 * String constants for the export servlet. URL_PREFIX composes them as "export?exportKey=" so that
 * a key value can follow.
 */
package com.ralnoro.analytics.riskhp.mid.export.servlet;

public class ExportServletHelper {
	
	public static final String EXPORT_KEY = "exportKey";
	
	public static final String SERVLET_NAME = "export";
	
	public static final String URL_PREFIX =  SERVLET_NAME + "?" + EXPORT_KEY + "=";
	
    public static final String LOCALE_KEY = "sas_flex_session_locale";

}
