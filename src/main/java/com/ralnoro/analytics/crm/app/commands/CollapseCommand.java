/*
 * Collapses each selected primitive in the diagram's view, then runs an ActionStateCommand so that
 * action states follow the new selection state. A collapsible primitive is collapsed directly, and
 * a group node collapses its parent when that parent is a collapsible node group. Other primitives
 * are left unchanged.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.diagram.DiagramPanel;
import com.ralnoro.graphics.components.pfd.PFDCollapsableNodeGroup;
import com.ralnoro.graphics.components.pfd.PFDGroupNode;
import com.ralnoro.graphics.components.pfd.PFDPrimitive;
import com.ralnoro.graphics.components.pfd.PFDView;
import com.ralnoro.graphics.components.pfd.interfaces.PFDCollapsableInterface;

/**
 *  A command that will collapse a node or group of nodes.
 */
public class CollapseCommand extends BaseCommand {

	public CollapseCommand() {
		super();
	}

	/**
	 * Collapses every selected primitive of the diagram.
	 */
	protected void executeImpl(Object args) {

		DiagramPanel diagram = getDiagram(args);
		PFDView pfdView = diagram.getPFDView();

		PFDPrimitive[] primitiveList = pfdView.getSelectedPrimitives();

		for (int i = 0; i < primitiveList.length; i++) {
		 	collapse(pfdView, primitiveList[i]);
		}
		// use a command to enable disable action based on selections
		ActionStateCommand cmd = new ActionStateCommand();
		cmd.execute(null);

	}

	private void collapse(PFDView pfdView, PFDPrimitive primitive) {

		if (primitive instanceof PFDCollapsableInterface) {
			PFDCollapsableInterface p = (PFDCollapsableInterface) primitive;
			// An already collapsed primitive is left untouched, so collapsing the same selection
			// again makes no further setCollapsed calls.
			if (!p.isCollapsed()) {
				p.setCollapsed(true);
			}
		} else if (primitive instanceof PFDGroupNode) {
			PFDGroupNode groupNode = (PFDGroupNode) primitive;
			// The cast to Object lets the instanceof test compile whatever type getParent
			// declares. A group node whose parent is not a collapsible group is skipped.
			if ((Object) groupNode.getParent() instanceof PFDCollapsableNodeGroup) {
				PFDCollapsableNodeGroup group = (PFDCollapsableNodeGroup) (Object) groupNode.getParent();
				if (!group.isCollapsed()) {
					group.setCollapsed(true);
				}
			}
		}
	}

}
