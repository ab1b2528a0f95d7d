package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.toggleviews;

import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractToggleView;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table.SystemExceptionTableView;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * The SystemExceptionToogleView class renders the view for an action that will get invoked when
 * the table view is to be displayed.
 */

public class SystemExceptionToogleView extends AbstractToggleView {
	
	/**
	 * Created together with this toggle view; both the component and the title come from it.
	 */
	private SystemExceptionTableView exceptionTableView = new SystemExceptionTableView();

    @Override
    public void doDefaultButtonAction(ActionEvent ae) {
        // This view doesn't implement this method.        
    }

    
    /**
     * Implementation of getViewComponent from build view interface.
     */
	@Override
	public Component getViewComponent() {       
		return exceptionTableView.getViewComponent();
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
		// Passes the new selection state to the exception table on every toggle, both when it is
		// shown and when it is hidden.
		exceptionTableView.refreshFilterTableView(this.isSelected());		 		
	 }

	 @Override
	  protected void doCustomSetEditable() {
	 }
	 
	 @Override
	 public String toString() {
		 
		 // The title comes from the wrapped exception table, not from a resource bundle.
		 return exceptionTableView.getSystemExceptionTableViewTitle();
	 }
}
