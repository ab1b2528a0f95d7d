/*
 * Lets callers decide, from a tree item, whether it counts as a hyperlink.
 */
package com.ralnoro.analytics.mo.common.table;

import org.eclipse.swt.widgets.TreeItem;

public interface ITreeItemHyperlinkResolver 
{
	boolean isHyperlink(TreeItem treeItem);
}
