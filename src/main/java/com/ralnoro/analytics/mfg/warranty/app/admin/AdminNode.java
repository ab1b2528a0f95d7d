package com.ralnoro.analytics.mfg.warranty.app.admin;

/**
 * One task of the admin workspace: its logical id, the label shown in the task list and the name
 * of the AdminNodeDetailsPanel class that shows its details.
 */
public class AdminNode {
	protected String nodeId;
	protected String name;
	protected String className;

	public AdminNode(String nodeId, String name, String className) {
		this.nodeId = nodeId;
		this.name = name;
		this.className = className;
	}

	public String getNodeId() {
		return nodeId;
	}

	public String toString() {
		return name;
	}
}
