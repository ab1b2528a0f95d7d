package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.toggleviews;

import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractToggleView;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchySelectionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The HeirTableView class renders the view for an action that will get invoked when
 * the table view is to be displayed.
 */

public class HeirTableView extends AbstractToggleView implements View, 
                DomainEventReceiver {
	
	/**
	 * Loaded once per class; if the bundle is missing, class initialization fails.
	 */
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.toggleviews.resources");
	private JPanel mainPanel = new JPanel(new BorderLayout());
	private boolean isSelectedView;
    public HeirTableView() {
        super();
        // Top 1 pixel line in the panel's own background color, over padding of 3 top, 7 left, 9
        // bottom and 9 right.
        mainPanel.setBorder(BorderFactory.createCompoundBorder( 
                BorderFactory.createMatteBorder(1, 0, 0, 0,
                        mainPanel.getBackground()),
                        BorderFactory.createEmptyBorder(3, 7, 9, 9)));           
        
        mainPanel.add(new JLabel(""),BorderLayout.CENTER);   
       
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
	
	 /**
	  * The constructor never registers this view with SubscriptionTokenFactory, so this list has
	  * no effect unless it is registered somewhere else.
	  */
	 public Class[] getReceivableEvents() {
	    	
		  return new Class[]{ProjectEvent.class,HierarchySelectionEvent.class}; 
	    }
	
	/**
	 * Events are ignored by this view
	 */
	public void processEvent(DomainEvent event) {
		
	}
	
	 @Override
	 protected void doCustomToggle() {
		 
		 // Records the selection state on every toggle; processEvent here ignores it.
		 isSelectedView = this.isSelected();
		 		
	 }

	 @Override
	  protected void doCustomSetEditable() {
	 }
	 
	 @Override
	 public String toString() {
		 
		 // Throws MissingResourceException if the key is absent from the bundle.
		 return rb.getString("HeirTableView.title.txt");
	 }
	 
	 
	
}
