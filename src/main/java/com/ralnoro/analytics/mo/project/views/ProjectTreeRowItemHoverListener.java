package com.ralnoro.analytics.mo.project.views;

import com.ralnoro.analytics.mo.common.table.TreeMetadata;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.ui.labels.InputDataStatusNames;
import com.ralnoro.analytics.mo.util.StringUtil;

import java.text.MessageFormat;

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

/**
 * Class for handling the tooltip for a given row in the tree.
 */
public class ProjectTreeRowItemHoverListener implements Listener 
{
	/**
	 * A single listener serves a single tree. The constructor registers it for every event type it
	 * handles.
	 */
	private Tree tree;
	private TreeMetadata treeMetadata;
	
	/**
	 * At most one tooltip shell exists at a time. tooltip and label are null while none is shown.
	 */
	private Shell tooltip;
	private Label label;
	private LabelListener labelListener;

	/**
	 * Constructor. 
	 * 
	 * @param tree Tree.
	 * @param treeMetadata Metatadata about the tree.
	 */
	public ProjectTreeRowItemHoverListener(Tree tree, TreeMetadata treeMetadata) 
	{
		super();

		this.tree = tree;
		this.treeMetadata = treeMetadata;

		labelListener = new LabelListener();

		tree.addListener(SWT.KeyDown, this);
		tree.addListener(SWT.Dispose, this);
		tree.addListener(SWT.MouseHover, this);
		tree.addListener(SWT.MouseMove, this);
	}


	/**
	 * Called when an event occurs for a cell in a row in this table.
	 */
	public void handleEvent(Event event) 
	{
		// Dispose is handled too, so the tooltip shell, a child of the tree's shell, does not
		// outlive the tree.
		switch (event.type) 
		{
		case SWT.Dispose:
		case SWT.KeyDown:
		case SWT.MouseMove: 
			{
				// Dispose of the current tooltip, if any, when the tree is disposed,
				// a key is pressed or the mouse is moved.
				if (tooltip != null) 
				{
					tooltip.dispose();
					// Cleared so the next hover builds a new shell instead of reusing a disposed
					// one.
					tooltip = null;
					label = null;
				}
				break;
			}

		case SWT.MouseHover: 
			{
				Point pt = new Point(event.x, event.y);
				// Get the TreeItem the user is hovering over at this point.
				TreeItem treeItem = tree.getItem(pt);
				if (treeItem != null) 
				{
					// Get the column that the user is hovering over at this point.
					int columnIndex = getColumnIndex(event);
					if(treeMetadata.isShowTooltip(columnIndex))
					{
						// Get the value of the item at the specified column
						String cellText = treeItem.getText(columnIndex);
	
						// Get the width of the column.
						int cellWidth = treeMetadata.getColumnWidths()[columnIndex];
						if (treeItem != null && !StringUtil.isEmpty(cellText)) 
						{
							if (tooltip != null && !tooltip.isDisposed()) 
							{
								tooltip.dispose();
							}
							// NO_FOCUS and TOOL keep keyboard focus in the tree while the tooltip
							// floats above it.
							tooltip = new Shell(tree.getShell(), SWT.ON_TOP | SWT.NO_FOCUS | SWT.TOOL);
							tooltip.setLayout(new FillLayout());
							label = new Label(tooltip, SWT.WRAP);
							label.setForeground(tree.getDisplay().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
							label.setBackground(tree.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
							// The row is stored on the label so a click on the tooltip can select
							// that row.
							label.setData("_TreeItem_", treeItem); //$NON-NLS-1$
							// Column 2 of a project row holds the input data name
							if (columnIndex == 2 && treeItem.getData() instanceof Project) 									
					        {
								Project project = (Project) treeItem.getData();
								String inputDataName = cellText;						
								// The tooltip combines the input data name (argument 0) with its
								// status (argument 1) using
								// ProjectsView.INPUT_DATA_NAME_INPUT_DATA_STATUS_TOOLTIP.
								String inputDataStatus = InputDataStatusNames.getName(project);
									
								String inputDataNameAndStatusText = MessageFormat.format(ProjectsView.INPUT_DATA_NAME_INPUT_DATA_STATUS_TOOLTIP, new String[] {inputDataName, inputDataStatus});
								label.setText(inputDataNameAndStatusText);
					        }
							else 
							{
								label.setText(cellText);
							}
							label.addListener(SWT.MouseExit, labelListener);
							label.addListener(SWT.MouseDown, labelListener);
							// The height follows from wrapping at cellWidth. The shell's top-left
							// corner is placed on the cell's corner, in display coordinates.
							Point size = tooltip.computeSize(cellWidth, SWT.DEFAULT);
							Rectangle rect = treeItem.getBounds(columnIndex);
							pt = tree.toDisplay(rect.x, rect.y);
							tooltip.setBounds(pt.x, pt.y, size.x, size.y);
							tooltip.setVisible(true);
						}
					}
				}
			}
		}
	}

	/**
	 * Get the index of the column the event happened in.
	 * 
	 * @param event Event.
	 * @return int the column index, -1 if there's no column for the specified event.
	 */
	private int getColumnIndex(Event event) 
	{
		int columnIndex = -1;

		Point pt = new Point(event.x, event.y);

		// Get the TreeItem the user is hovering over at this point.
		TreeItem treeItem = tree.getItem(pt);
		if (treeItem != null) 
		{
			for (int i = 0; i < tree.getColumnCount(); i++) 
			{
				Rectangle rect = treeItem.getBounds(i);
				if (rect.contains(pt)) 
				{
					columnIndex = i;
					break;
				}
			}
		}

		return columnIndex;
	}


	/**
	 * Class for listening to the label.
	 */
	class LabelListener implements Listener 
	{
		public void handleEvent(Event event) 
		{
			Label label = (Label) event.widget;
			Shell shell = label.getShell();

			switch (event.type) 
			{
			case SWT.MouseDown:
			{
				// A synthetic DefaultSelection with item set makes a click on the tooltip act like
				// a default selection (for example, a double-click) of that row.
				Event e = new Event();
				e.item = (TreeItem) label.getData("_TreeItem_"); //$NON-NLS-1$
				// Assuming table is single select, set the selection
				tree.setSelection(new TreeItem[] { (TreeItem) e.item });
				// Send a default selection event to the tree
				tree.notifyListeners(SWT.DefaultSelection, e);
				// The tooltip is closed before focus returns to the tree, so it cannot stay over
				// the selected row.
				shell.dispose();
				tree.setFocus();

				break;
			}

			case SWT.MouseExit:
			{
				// Moving the pointer off the tooltip closes it.
				shell.dispose();

				break;
			}
			}
		}
	}

}
