/*
 * Plain data holder describing a flow node definition: display text and icons, type codes, sort
 * order, access fields, a linked process with its folder, and input and output subjects.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.LockableVO;
import com.ralnoro.analytics.crm.custdata.client.SubjectVO;
import com.ralnoro.analytics.crm.ma.client.FolderVO;

public class NodeDefinitionConciseVO extends LockableVO {

	public String tooltip;
	public String iconPath;
	public String excludeIconPath;
	public int definitionType;			// Select or Decision
	public int nodeType;
	public int sortOrder = 0;

	public int permission;
	public String capability;
	
	public String processName;
	public String processDescription;
	public FolderVO processFolder;


	public SubjectVO subjectIn;
	public SubjectVO subjectOut;

	public NodeDefinitionConciseVO() {
		// Sets the inherited objectType tag so every instance is marked as a node definition.
		objectType = "nodedefinition";
	}

}
