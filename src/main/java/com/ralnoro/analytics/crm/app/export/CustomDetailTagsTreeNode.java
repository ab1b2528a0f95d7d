/*
 * Keeps a context string (campaign, communication or package) as the user object, checks whether a
 * field-info tag is available in that context, and lets any descendant find its nearest enclosing
 * node of this kind.
 */
package com.ralnoro.analytics.crm.app.export;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 
 * A node grouping the custom detail tags of a campaign, communication or
 * package context.
 */
public class CustomDetailTagsTreeNode extends DataSourceTreeNode {

	public static final String CONTEXT_CAMPAIGN = "campaign";
	public static final String CONTEXT_COMMUNICATION = "communication";
	public static final String CONTEXT_PACKAGE = "package";

	// constructor
	public CustomDetailTagsTreeNode(String contextStr) {
		super(contextStr);
	}

	public String getContext() {
		return (String) getUserObject();
	}

	/**
	 * Contexts map to differently named keys, and package checks "treatments"; any unknown context
	 * gives false.
	 */
	public boolean isContextMatch(FieldInfoTagDO tag) {
		boolean rval = false;
		if (getContext().equals(CONTEXT_CAMPAIGN)) {
			rval = tag.isAvailable("campaigns");
		} else if (getContext().equals(CONTEXT_COMMUNICATION)) {
			rval = tag.isAvailable("communications");
		} else if (getContext().equals(CONTEXT_PACKAGE)) {
			rval = tag.isAvailable("treatments");
		}
		return rval;
	}

	/**
	 * Every such node shows the same label, whatever its context.
	 */
	public String toString() {
		return AppResources
				.getResource("ExportDualSelector.tree.customDetailTags.txt");
	}

	/**
	 * The search starts at the parent, so the node itself is never returned; if no ancestor
	 * matches, IllegalArgumentException is thrown.
	 */
	public static CustomDetailTagsTreeNode getParentTagNode(
			DefaultMutableTreeNode node) {
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node
				.getParent();
		while (parent != null && !(parent instanceof CustomDetailTagsTreeNode)) {
			parent = (DefaultMutableTreeNode) parent.getParent();
		}
		if (parent == null) {
			throw new IllegalArgumentException(
					"Parent custom detail tags node not found.");
		}
		return (CustomDetailTagsTreeNode) parent;
	}
}
