package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.toggleviews;

import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractToggleView;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table.FilterTableView;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * The HierarchyTableToggleView class renders the view for an action that will get invoked when
 * the table view is to be displayed.
 */

public class HierarchyTableToggleView extends AbstractToggleView {
	
	/**
	 * Created together with this toggle view; both the component and the title come from it.
	 */
	private FilterTableView hierarchyTableView = new FilterTableView();

    @Override
    public void doDefaultButtonAction(ActionEvent ae) {
        // This view doesn't implement this method.        
    }

    
    /**
     * Implementation of getViewComponent from build view interface.
     */
	@Override
	public Component getViewComponent() {       
		return hierarchyTableView.getViewComponent();
	}

    /**
     * Implementation of isEditable from builder view interface.
     */
	@Override
	public boolean isEditable() {
		return false;
	}

    /**
     * Implementation of setEditable from builder view interface.
     */
	@Override
	public void setEditable(boolean editable) {}

	     

	 @Override
	 protected void doCustomToggle() {
		// Passes the new selection state on every toggle, both when the view is shown and when it
		// is hidden.
		hierarchyTableView.refreshFilterTableView(this.isSelected());		 		
	 }

	 @Override
	  protected void doCustomSetEditable() {
	 }
	 
	 @Override
	 public String toString() {
		 // The title comes from the wrapped table view, not from a resource bundle.
		 return hierarchyTableView.getHierarchyTableViewTitle();
	 }
}
