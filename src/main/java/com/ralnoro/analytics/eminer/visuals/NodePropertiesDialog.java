package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.components.ComponentInfo;

/**
 * A dialog that shows the properties of a node of a diagram: it holds the node, the workspace the
 * node is in and the node's tool definition; a subclass lays out the properties.
 */
@SuppressWarnings("serial")
public abstract class NodePropertiesDialog extends EMDialog {

	/** The node's tool definition (its property descriptors and views). */
	protected ComponentInfo m_cinfo;

	protected ToolNode m_toolNode;

	protected MiningWorkspace m_workspace;

	public NodePropertiesDialog(ToolNode toolNode, MiningWorkspace workspace) {
		super();
		m_toolNode = toolNode;
		m_workspace = workspace;
		m_cinfo = toolNode.getToolInfo();
	}
}
