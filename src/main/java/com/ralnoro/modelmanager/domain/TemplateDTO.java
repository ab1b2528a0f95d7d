/*
 * Wraps a content item as a template DTO. It flags the template as reserved unless its id sits
 * directly inside one of two extension folders.
 */
package com.ralnoro.modelmanager.domain;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;

import java.rmi.RemoteException;

public class TemplateDTO  extends MetadataDTO{
	private static final long serialVersionUID = -6367251237481872672L;
	
	public static final String ModelTemplateType = "ModelTemplate"; 
	public static final String ReportTemplateType = "ReportTemplate";
	public static final String FolderTemplateType = "FolderTemplate";
	public static final String LifecycleTemplateType = "LifecycleTemplate";
	public static final String SASCodeType = "SASCode";
	
	public String templateType;
	public boolean reserved;

	public TemplateDTO() {
	}

	public TemplateDTO(ContentInterface template) throws ServiceException,
			RemoteException {
		super(template);
		// The parent path is the id up to its last slash, so an id ending in "/ext/foo" gives a
		// path ending in "/ext". An id with no slash makes lastIndexOf return -1, and substring
		// then throws.
		String temp = getId().substring(0, getId().lastIndexOf("/"));
		// Only exact matches count as unreserved, so items in deeper subfolders are reserved.
		if("SBIP://ModelManagerDefaultRepo/ConfigTemplates/ext".equals(temp) 
		|| "SBIP://ModelManagerDefaultRepo/ConfigTemplates/ext/SASCode".equals(temp)){
			reserved = false;
		}else{
			reserved = true;
		}
	}

}
