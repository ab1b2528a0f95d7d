/*
 * Public fields of a report's short description: its folders, identity, type, description, last
 * change, and its template's name and folder.
 */
package com.ralnoro.ci.services.common.cireport;

public class CIReportConciseVO {
	public String folderPath;
	public String id;
	public String name;
	public String type;
	public String description;
	public java.util.Date dateModified;
	public String whoModified;
	public String templateName;
	public String templateFolderPath;
	public String fullFolderPath;

}
