/*
 * Paints tree row backgrounds during SWT EraseItem events. Unselected rows alternate even and odd
 * colours by row index. A scenario row takes the index of its project's top-level item, so a
 * project and its scenarios share one band. A selected row gets one band across the whole total
 * width from the tree metadata, coloured by whether the tree holds focus.
 */
package com.ralnoro.analytics.mo.common.tree;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.common.table.TreeMetadata;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.Scenario;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

/*
 * This class is responsible for painting or "Erasing" the background of tree rows.
 * Odd rows get a different color than even rows, and selected rows are painted
 * with the selection color.
 *
 */
public class TreeRowEraseItemListener implements Listener {
	private TreeMetadata treeMetadata;
	
	public TreeRowEraseItemListener(TreeMetadata treeMetadata){
		this.treeMetadata = treeMetadata; 
	}
		
	public void handleEvent(Event event) {
		switch (event.type) {
			case SWT.EraseItem:
				if((event.detail & SWT.SELECTED) == 0){
					TreeItem treeItem = (TreeItem)event.item;
					Tree tree = treeItem.getParent();
					// Stays 0, giving the even colour, when a scenario's project is not found
					// among the top-level items.
					int row = 0;
				    if (treeItem.getData() instanceof Scenario) {
				        Scenario scenario = (Scenario)treeItem.getData();
				        Project project = scenario.getProject();
				        TreeItem[] items = tree.getItems();
				        for(int i = 0;i < items.length;i++){
				        	if(items[i].getData() instanceof Project){
				        		Project tempProject = (Project)items[i].getData();
				        		// Projects are matched by identity, so the scenario must hold the
				        		// same instance that the top-level item carries.
				        		if(project == tempProject){
				        			row = tree.indexOf(items[i]);
				        			break;
				        		}
				        	}
				        }
				    } else {
				    	// Tree.indexOf only finds top-level items, so a nested item that is not a
				    	// scenario gets -1; since -1 % 2 is -1, it takes the odd colour.
				    	row = tree.indexOf(treeItem); 
				    } 

					GC gc = event.gc;
					// The GC is shared with the rest of the item's drawing, so its colours are
					// saved here and restored after the fill.
					Color oldForeground = gc.getForeground();
					Color oldBackground = gc.getBackground();
					gc.setForeground(ApplicationResources.getInstance().getTableForegroundColor());
					if(row % 2 == 0)gc.setBackground(ApplicationResources.getInstance().getEvenTableRowColor());
					else gc.setBackground(ApplicationResources.getInstance().getOddTableRowColor());
					int x = event.x;
					gc.fillRectangle(x, event.y, event.width, event.height);
					gc.setForeground(oldForeground);
					gc.setBackground(oldBackground);
					// Clearing these bits tells SWT that this listener has handled those parts, so
					// default painting does not draw over the stripe.
					event.detail &= ~SWT.FOREGROUND;
					event.detail &= ~SWT.BACKGROUND;
				} else {
					GC gc = event.gc;
					Color oldForeground = gc.getForeground();
					Color oldBackground = gc.getBackground();
					if(isInFocus(event)){
					   gc.setForeground(ApplicationResources.getInstance().getListSelectionColor());
					   gc.setBackground(ApplicationResources.getInstance().getListSelectionColor());
					} else {
					   gc.setForeground(ApplicationResources.getInstance().getNavigationPanelBackground());
					   gc.setBackground(ApplicationResources.getInstance().getNavigationPanelBackground());
					}
					// Filling from x 0 across the total width makes the selection band span every
					// column instead of only the cell in the event.
					gc.fillRectangle(0, event.y, treeMetadata.getTotalWidth(), event.height);
					gc.setForeground(oldForeground);
					gc.setBackground(oldBackground);
					event.detail &= ~SWT.SELECTED;
					event.detail &= ~SWT.FOREGROUND;
				}
			break;
		}
	}
	
	private boolean isInFocus(Event event){
		boolean focus = false;
		Widget widget = event.widget;
		if(widget instanceof Tree){
			Tree tree = (Tree)widget;
			if(tree.isFocusControl())focus = true;
		} 	
		return focus;
	}
	
}
