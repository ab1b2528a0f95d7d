/*
 * Names of detail entries that callers can put in AuditContext.details; each becomes an AuditEntry
 * name when the context commits. The fields are static but not final.
 */
package com.ralnoro.analytics.ets.tsx.midtier.audit;

public class AuditEntryNames {
	
	public static String DESCRIPTION = "description";
	
	public static String HOSTNAME = "hostname";
	public static String NEW_NAME = "newname";
	
	public static String PATH = "path";
	public static String LIBRARY = "library";
	public static String DATA_SET = "dataset";
	
	public static String USER = "user";
	public static String OWNER = "owner";
	public static String CREATOR = "creator";
	
	public static String SHARED = "shared";
	public static String VERSION = "version";
	public static String DAEMON = "daemon";
	public static String FORCE = "force";
}
