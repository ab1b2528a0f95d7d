package com.ralnoro.analytics.crm.app.export;

import com.ralnoro.analytics.crm.app.utils.IconHelper;

import java.util.List;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;

/**
 * Tree Model for the left panel of the Export Dual Selector dialog.
 */
public class ExportDualSelectorTreeModel extends DefaultTreeModel
{

	private IconHelper _iconHelper;

	/**
	 * Constructors.
	 */
	public ExportDualSelectorTreeModel(List parentNodes, IconHelper iconHelper)
    {
        // The root node is built from the given list; the renderer below shares the same icon
        // helper.
        super(new RootNode(parentNodes));
        _iconHelper = iconHelper;
    }

	/**
	 * Returns a new cell renderer that shows type specific icons for the tree nodes.
	 */
	public TreeCellRenderer getJTreeCellRenderer()
    {
		return new CustomCellRenderer(_iconHelper);
    }
}
