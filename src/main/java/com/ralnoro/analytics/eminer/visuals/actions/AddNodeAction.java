package com.ralnoro.analytics.eminer.visuals.actions;

import com.ralnoro.analytics.eminer.components.ComponentInfo;

import javax.swing.Icon;

/**
 * Adds a node of one tool to the diagram, at NodeAction.point.
 */
public class AddNodeAction extends NodeAction {

	private final ComponentInfo m_tool;

	AddNodeAction(ComponentInfo tool) {
		super(ID_ADD);
		m_tool = tool;
		putValue(NAME, tool.getDisplayName());
		Icon icon = tool.getSmallIcon();
		if (icon != null) {
			putValue(SMALL_ICON, icon);
		}
		putValue(SHORT_DESCRIPTION, tool.getDisplayName());
	}

	/**
	 * The add-node action of the named tool (null for a tool the client does not have).
	 */
	public static AddNodeAction getAction(String toolName) {
		return getAddNodeAction(toolName);
	}

	public ComponentInfo getTool() {
		return m_tool;
	}
}
