/*
 * Public fields of a report: its description and folder fields, its template, its data as a
 * string, saved and external flags, and a redirect URL.
 */
package com.ralnoro.ci.services.common.cireport;

public class CIReportVO {
	public boolean saved;
	public String guid;
	public boolean external;
	public String redirectURL;
	public String data;
	public String id;
	public String name;
	public String type;
	public String templateName;
	public String templateFolderPath;
	public java.util.Date dateModified;
	public String whoModified;
	public String description;
	public String fullFolderPath;

}
