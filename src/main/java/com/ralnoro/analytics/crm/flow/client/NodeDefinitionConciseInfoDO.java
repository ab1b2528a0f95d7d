/*
 * Carries the short form of a node definition in private fields that are filled one setter at a
 * time, as NodeDefinitionDO.toNodeDefinitionConciseInfoDO does, and turns it into the client's
 * NodeDefinitionConciseVO. The conversion copies the plain fields straight across, takes the id
 * and description from the base class, uses the caller's label as the name and converts the
 * process folder relative to a root folder.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.cm.client.CIConciseInfoDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

/**
 * Concise information of a node definition: its label, icons, node and definition types, the
 * role and capability that it needs, its folder and, for a custom process node, the process.
 */
public class NodeDefinitionConciseInfoDO extends CIConciseInfoDO {

	private static final long serialVersionUID = 1L;

	/**
	 * The stored label; the client VO takes its name from the clientLabel argument instead, so
	 * this value never reaches it.
	 */
	private String _label;
	private String _iconPath;
	private String _excludeIconPath;
	private String _iconHtmlPath;
	/**
	 * Holds a definition type such as NodeDefinitionDO.DEF_TYPE_SELECT (1) or DEF_TYPE_DECISION
	 * (4); _definitionTypeDescription is its text and is not copied into the client VO.
	 */
	private int _definitionType;
	private String _definitionTypeDescription;
	private int _nodeType;
	private int _permission;
	private String _capability;
	/**
	 * The definition's own folder, kept apart from _processFolder; only _processFolder is
	 * converted for the client.
	 */
	private FolderDO _folder;
	private String _processName;
	private String _processDescription;
	private FolderDO _processFolder;

	public String getLabel() { return _label; }

	public void setLabel(String label) { _label = label; }

	public String getIconPath() { return _iconPath; }

	public void setIconPath(String iconPath) { _iconPath = iconPath; }

	public String getExcludeIconPath() { return _excludeIconPath; }

	public void setExcludeIconPath(String excludeIconPath) { _excludeIconPath = excludeIconPath; }

	public String getIconHtmlPath() { return _iconHtmlPath; }

	public void setIconHtmlPath(String iconHtmlPath) { _iconHtmlPath = iconHtmlPath; }

	public int getDefinitionType() { return _definitionType; }

	public void setDefinitionType(int definitionType) { _definitionType = definitionType; }

	public String getDefinitionTypeDescription() { return _definitionTypeDescription; }

	public void setDefinitionTypeDescription(String description) { _definitionTypeDescription = description; }

	public int getNodeType() { return _nodeType; }

	public void setNodeType(int nodeType) { _nodeType = nodeType; }

	public int getPermission() { return _permission; }

	public void setPermission(int permission) { _permission = permission; }

	public String getCapability() { return _capability; }

	public void setCapability(String capability) { _capability = capability; }

	public FolderDO getFolder() { return _folder; }

	public void setFolder(FolderDO folder) { _folder = folder; }

	public String getProcessName() { return _processName; }

	public void setProcessName(String processName) { _processName = processName; }

	public String getProcessDescription() { return _processDescription; }

	public void setProcessDescription(String processDescription) { _processDescription = processDescription; }

	public FolderDO getProcessFolder() { return _processFolder; }

	public void setProcessFolder(FolderDO processFolder) { _processFolder = processFolder; }

	/**
	 * The client's view of this definition; the process folder's path is taken below rootFolder,
	 * and clientLabel is the label that the client shows.
	 */
	public NodeDefinitionConciseVO toNodeDefinitionConciseVO(String rootFolder, String clientLabel) {
		NodeDefinitionConciseVO vo = new NodeDefinitionConciseVO();
		// The id and description come from the base class, not from fields of this class.
		vo.id = getId();
		vo.name = clientLabel;
		vo.description = getDescription();
		vo.iconPath = _iconPath;
		vo.excludeIconPath = _excludeIconPath;
		vo.definitionType = _definitionType;
		vo.nodeType = _nodeType;
		vo.permission = _permission;
		vo.capability = _capability;
		vo.processName = _processName;
		vo.processDescription = _processDescription;
		// A null process folder gives a null VO folder rather than a call on null; rootFolder only
		// matters when a folder is present.
		vo.processFolder = (_processFolder == null) ? null : _processFolder.toFolderVO(rootFolder);
		return vo;
	}
}
