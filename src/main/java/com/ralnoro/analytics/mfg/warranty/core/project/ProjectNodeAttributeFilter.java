package com.ralnoro.analytics.mfg.warranty.core.project;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.AttributeFilter;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeType;

/**
 *         Baseclass for attribute filters that restrict the query according to
 *         the type of project node.
 */

public abstract class ProjectNodeAttributeFilter extends AttributeFilter {
	private ID _projectId;
	private ProjectNodeType _ntype;

	/**
	 * Create a ProjectNodeAttributeFilter
	 * 
	 * @param projectId
	 *            matched by the filter
	 * @param ntype
	 *            matched by the filter
	 */
	protected ProjectNodeAttributeFilter(ID projectId, ProjectNodeType ntype) {
		// Every subclass filters ProjectNodeDescriptor records.
		super(ProjectNodeDescriptor.class);

		if (projectId == null)
			throw new IllegalArgumentException("null project ID");

		// Only data and analysis nodes can be filtered. ntype must not be null, because it is
		// dereferenced here directly.
		if (!ntype.equals(ProjectNodeType.DATA_NODE)
				&& !ntype.equals(ProjectNodeType.ANALYSIS_NODE))
			throw new IllegalArgumentException("unsupported node type: "
					+ ntype);

		_projectId = projectId;
		_ntype = ntype;
	}

	/**
	 * Returns the project ID
	 * 
	 * @return
	 */
	public final ID getProjectId() {
		return _projectId;
	}

	/**
	 * Returns the project node type
	 * 
	 * @return
	 */
	public final ProjectNodeType getProjectNodeType() {
		return _ntype;
	}
}
