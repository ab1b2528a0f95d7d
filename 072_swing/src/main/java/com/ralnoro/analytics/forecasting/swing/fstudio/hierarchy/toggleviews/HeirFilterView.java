/*
 * Toggle view that shows a panel with only a placeholder label. On construction it subscribes to
 * ProjectEvent and HierarchySelectionEvent. doCustomToggle copies the toggle's selected state into
 * isSelectedView, and processEvent reads that flag only to choose which line to print to standard
 * output. The title comes from a resource bundle, and the view always reports itself as not
 * editable.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.toggleviews;

import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractToggleView;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchySelectionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class HeirFilterView extends AbstractToggleView implements View, DomainEventReceiver {
	
	/**
	 * Loaded once when the class is initialized; if the bundle cannot be found, getBundle throws
	 * MissingResourceException, so the class fails to load.
	 */
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.toggleviews.resources");
	private JPanel mainPanel = new JPanel(new BorderLayout());
	/**
	 * Stays false until the first doCustomToggle call, so events arriving before any toggle take
	 * the "will NOT process" branch.
	 */
	private boolean isSelectedView;
    public HeirFilterView() {
        super();
        
        mainPanel.add(new JLabel("Add Filter View Here"),BorderLayout.NORTH);   
        
        // Subscribes during construction using the event types from getReceivableEvents, so events
        // can reach processEvent as soon as the constructor returns.
        SubscriptionTokenFactory.createToken().register(this, getReceivableEvents());        
        
    }
    
    /**
     * Helper method not used in this implementation
     */
	@Override
	public void doDefaultButtonAction(ActionEvent ae) {}

    
    /**
     * Implementation of getViewComponent from build view interface.
     */
	@Override
	public Component getViewComponent() {       
		
		return mainPanel;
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
	
	 public Class[] getReceivableEvents() {
	    	
		  return new Class[]{ProjectEvent.class,HierarchySelectionEvent.class}; 
	    }

/**
 * Handles Project events
 */
	public void processEvent(DomainEvent event) {
		if(isSelectedView){
			// The event itself is not inspected; only the current selection flag decides the
			// message.
			System.out.println("HeirFilterView will process this event");
			
		}
		else
		{
			System.out.println("HeirFilterView will NOT process this event");
		}
		
	}
	
	 @Override
	 protected void doCustomToggle() {
		 
		 // Refreshes the flag from isSelected on each toggle, keeping processEvent in step with
		 // whether the view is currently shown.
		 isSelectedView = this.isSelected();
		 		
	 }

	 @Override
	  protected void doCustomSetEditable() {
	 }
	 
	 @Override
	 public String toString() {
		 
		 // getString throws MissingResourceException if this key is absent from the bundle.
		 return rb.getString("HeirFilterView.title.txt");
	 }
	 
	 
	
}
