package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.toggleviews;

import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractToggleView;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.HierarchyTreeView;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * The HierarchyTreeToggleView class renders the view for an action that will get invoked when
 * the Hierarchy view is to be displayed.
 */

public class HierarchyTreeToggleView extends AbstractToggleView {
	
	/**
	 * Created together with this toggle view; both the component and the title come from it.
	 */
	private HierarchyTreeView hierarchyTreeView = new HierarchyTreeView();

    @Override
    public void doDefaultButtonAction(ActionEvent ae) {
        // This view doesn't implement this method.        
    }

    
    /**
     * Implementation of getViewComponent from build view interface.
     */
	@Override
	public Component getViewComponent() {		
		return hierarchyTreeView.getViewComponent();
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
		 hierarchyTreeView.refreshHierarchyTreeView(this.isSelected());		 		
	 }

	 @Override
	  protected void doCustomSetEditable() {
	 }
	 
	 @Override
	 public String toString() {		 
		 // The title comes from the wrapped tree view, not from a resource bundle.
		 return hierarchyTreeView.getHierarchyTreeViewTitle();
	 }	 	
}
