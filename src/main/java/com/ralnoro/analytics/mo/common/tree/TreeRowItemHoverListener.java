/*
 * Shows a wrapping tooltip over a tree cell when the mouse hovers on it, for columns the tree
 * metadata enables. The constructor registers this listener on the tree for key, dispose, hover
 * and move events. A key press, mouse movement or disposal closes any open tooltip, and a hover
 * opens a new one. An inner listener on the tooltip's label closes it when the mouse exits. On a
 * click, that listener selects the hovered item, passes a Selection event to the tree and closes
 * the tooltip.
 */
package com.ralnoro.analytics.mo.common.tree;

import com.ralnoro.analytics.mo.common.table.TreeMetadata;
import com.ralnoro.analytics.mo.util.StringUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class TreeRowItemHoverListener implements Listener {
	private Tree tree;
	private TreeMetadata treeMetadata;
	private Shell tooltip;
	private Label label;
	private TooltipLabelListener tooltipLabelListener;
	
	public TreeRowItemHoverListener(Tree tree, TreeMetadata treeMetadata){
		this.tree = tree;
		this.treeMetadata = treeMetadata;
		this.tooltipLabelListener = new TooltipLabelListener();
		// Listen for key, dispose and mouse events in the tree...
		tree.addListener(SWT.KeyDown, this);
		tree.addListener(SWT.Dispose, this);
		tree.addListener(SWT.MouseHover, this);
		tree.addListener(SWT.MouseMove, this);	
	}
		
	public void handleEvent(Event event) {
		switch (event.type) {
			case SWT.KeyDown:
			case SWT.MouseMove:
			case SWT.Dispose:	
				if (tooltip != null) {
					tooltip.dispose();
					tooltip = null;
					label = null;
				}
				break;
			case SWT.MouseHover:
				Point point = new Point(event.x, event.y);
				TreeItem treeItem = tree.getItem(point);
				if(treeItem != null){
					// Gets -1 when the point lies in no column's bounds, and isShowTooltip rejects
					// both -1 and column 0.
					int columnIndex = getColumnIndex(event);
					if(this.treeMetadata.isShowTooltip(columnIndex)){
						String cellText = treeItem.getText(columnIndex);
						int cellWidth = treeMetadata.getColumnWidths()[columnIndex];
						if (treeItem != null && !StringUtil.isEmpty(cellText)) {
							if (tooltip != null && !tooltip.isDisposed()) tooltip.dispose();
							// A tool shell that stays on top and never takes focus, so the tree
							// keeps keyboard input while the tooltip shows.
							tooltip = new Shell(tree.getShell(), SWT.ON_TOP | SWT.NO_FOCUS | SWT.TOOL);
							tooltip.setLayout(new FillLayout());
							label = new Label(tooltip, SWT.WRAP);
							label.setForeground(tree.getDisplay().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
							label.setBackground(tree.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
							label.setText(cellText);	
							// The label carries its tree item under this key so that
							// TooltipLabelListener can select the item on a click.
							label.setData("_TreeItem_", treeItem);
							label.addListener(SWT.MouseExit, tooltipLabelListener);
							label.addListener(SWT.MouseDown, tooltipLabelListener);
							// The width is fixed to the column width, and -1 (SWT.DEFAULT) for the
							// height lets the wrapped text decide it. For example, long text in a
							// 100-pixel column grows to several lines.
							Point size = tooltip.computeSize(cellWidth, -1);
							Rectangle rect = treeItem.getBounds(columnIndex);
							// Cell bounds are relative to the tree, so they are converted to
							// display coordinates before the tooltip shell is placed over the
							// cell.
							point = tree.toDisplay(rect.x, rect.y);
							tooltip.setBounds(point.x, point.y, size.x, size.y);
							tooltip.setVisible(true);
						}					
					}
				}
	         break;
		}
	}

	private int getColumnIndex(Event event){
		int columnIndex = -1;
		Point pt = new Point(event.x, event.y);
		TreeItem item = tree.getItem(pt);
		if(item != null){
			for (int i = 0; i < tree.getColumnCount(); i++) {
				// Columns are tested in order, and the first cell whose bounds contain the point
				// wins.
				Rectangle rect = item.getBounds(i);
			    if (rect.contains(pt)) {
			      columnIndex = i;
			      break;
			    }
			}
		}
		return columnIndex;
	}
	
	class TooltipLabelListener implements Listener {
		public void handleEvent(Event event) {
			Label label = (Label)event.widget;
			Shell shell = label.getShell();
			switch (event.type) {
				case SWT.MouseDown:
					Event e = new Event();
					e.item = (TreeItem)label.getData("_TreeItem_");
					// Assuming the tree is single select, set the selection as if
					// the mouse down event went through to the tree
					tree.setSelection(new TreeItem[] { (TreeItem) e.item });
					tree.notifyListeners(SWT.Selection, e);
					shell.dispose();
					tree.setFocus();
					break;
				case SWT.MouseExit:
					shell.dispose();
					break;
			}
		}
	}
}
