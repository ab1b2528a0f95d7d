package com.ralnoro.analytics.mfg.warranty.core.project;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeType;

/**
 * Attribute filter that matches project nodes by name.
 */
public class ProjectNodeByNameAttributeFilter extends
		ProjectNodeAttributeFilter {

	private String _name;
	private ID _parentNodeId;

	/**
	 * No parent node is given, so getParentNodeId returns null. The name must be non-null; an
	 * empty string is accepted.
	 */
	public ProjectNodeByNameAttributeFilter(ID projectId, ProjectNodeType ntype,
			String name) {
		super(projectId, ntype);
		if (name == null)
			throw new IllegalArgumentException("null project node name");
		_name = name;
	}

	public ProjectNodeByNameAttributeFilter(ID projectId, ProjectNodeType ntype,
			String name, ID parentNodeId) {
		super(projectId, ntype);
		if (name == null)
			throw new IllegalArgumentException("null project node name");
		_name = name;
		// parentNodeId is not checked and may be null.
		_parentNodeId = parentNodeId;
	}

	/**
	 * The project node name
	 * 
	 * @return
	 */
	public String getName() {
		return _name;
	}

	/**
	 * Returns the parent node id, or null if not given.
	 * 
	 * @return
	 */
	public ID getParentNodeId() {
		return _parentNodeId;
	}
}
