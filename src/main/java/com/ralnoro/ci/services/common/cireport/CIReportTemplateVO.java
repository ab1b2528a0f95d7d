/*
 * Public fields describing a report template: identity, folder, type, description and last change.
 */
package com.ralnoro.ci.services.common.cireport;

public class CIReportTemplateVO {
	public String id;
	public String name;
	public String folderPath;
	public String type;
	public String description;
	public java.util.Date dateModified;
	public String whoModified;

}
