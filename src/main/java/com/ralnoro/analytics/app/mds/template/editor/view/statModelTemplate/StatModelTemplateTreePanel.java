package com.ralnoro.analytics.app.mds.template.editor.view.statModelTemplate;

import com.ralnoro.analytics.app.mds.template.editor.MenuFactory;
import com.ralnoro.analytics.app.mds.template.editor.TemplateHub;
import com.ralnoro.analytics.app.mds.template.editor.models.api.ITemplate;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.StatModelNodeFactory;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api.IStatModelTemplate;
import com.ralnoro.analytics.app.mds.template.editor.view.TreePanel;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.Selection;

import javax.swing.JMenu;

public class StatModelTemplateTreePanel extends TreePanel {

	public StatModelTemplateTreePanel(NodeInterface root)
	{
		super(root);
	}

	protected void initMenu()
	{
		popMenu = MenuFactory.createModelTemplateTreePopupMenu();
		tree.add(popMenu);
	}

	protected JMenu getPopupMenu()
	{
		return popMenu;
	}

	/*
	  This method is called when a node is selected. The target of this
	  method is to handle the selection and publish the selection which
	  in turn will be picked up by other controllers.
	  @param selectedNode Currently selected node which is not null.
	 */
	protected void handleNodeSelection(NodeInterface selectedNode)
	{
		TemplateHub.setSelection(new Selection(tree, selectedNode));
	}

	/*
	  This method refreshes the view. The view is updated with
	  properties that have been updated.
	 */
	public void updateData()
	{
		if (root == null) {
			return;
		}

		ITemplate template = TemplateHub.getActiveTemplate();
		if (template instanceof IStatModelTemplate) {
			getFirstNode().removeAllChildren();
			StatModelNodeFactory.createStatTemplateNode((IStatModelTemplate) template, getFirstNode());
			treeModel.nodeChanged(getFirstNode());
			tree.reloadNode(this.root);
			tree.expandAllChildren(getFirstNode());
			tree.selectNode(getFirstNode());
		}

	}

}
